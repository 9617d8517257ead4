/*
 * Saves three strings in one record store under fixed record ids. Each getter and setter opens the
 * store, reads or writes its record and closes it again, so no store handle is kept between calls.
 * Any failure is printed; a read then gives null and a write changes nothing.
 */
package joji.sms.operation;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the remember me status, the way2sms username and the password in the phone's record
 * store, one record each, so that they outlive a restart of the MIDlet.
 */
public class RecordStoreOperation {

    static final String STORE_NAME = "ZionSMSMania";
    static final int STATUS = 1, USERNAME = 2, PASSWORD = 3;

    /**
     * @return the saved status, or null while nothing was saved
     */
    public String getStatus() {
        return read(STATUS);
    }

    public void setStatus(String status) {
        write(STATUS, status);
    }

    public String getUserName() {
        return read(USERNAME);
    }

    public void setUserName(String userName) {
        write(USERNAME, userName);
    }

    public String getPassword() {
        return read(PASSWORD);
    }

    public void setPassword(String password) {
        write(PASSWORD, password);
    }

    private String read(int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                // Ids that were not yet added would make getRecord throw, so an unsaved value
                // reads as null instead.
                if (recordId >= store.getNextRecordID()) {
                    return null;
                }
                // getRecord gives null for an empty record; it reads as an empty string.
                byte[] data = store.getRecord(recordId);
                return data == null ? "" : new String(data, "UTF-8");
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            // Failures in opening or reading also give null, so callers can't tell them apart from
            // nothing saved.
            ex.printStackTrace();
            return null;
        }
    }

    private void write(int recordId, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                // Records are never deleted, so ids 1 to 3 are made in order on the first save.
                while (store.getNextRecordID() <= recordId) {
                    store.addRecord(null, 0, 0);
                }
                // A null value throws here; the catch prints it and leaves the record as it was.
                byte[] data = value.getBytes("UTF-8");
                store.setRecord(recordId, data, 0, data.length);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
