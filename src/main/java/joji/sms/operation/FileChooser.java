/*
 * Browses the device file system through FileConnection, with one IMPLICIT List per directory
 * level stored in fileGroup at index count. location holds the URL of the folder being shown. The
 * constructor lists the roots at level 0. Picking an entry appends its name to location, then
 * either opens a deeper list or reads the file and hands its text to
 * ZionSMSMania.displayNormalSend. Back trims one segment off location and returns to the previous
 * level, and Exit returns to the send form. The listener and the helpers share count, location and
 * rootIndex.
 */
package joji.sms.operation;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import joji.sms.display.ZionSMSMania;

/**
 * This class does the browse functionality for files and folders
 */
public class FileChooser {

    /**
     * Reused for every open in fileOpen and closed at the end of each fileOpen call.
     */
    FileConnection fileConnection;
    FileSystemRegistry reg;
    String path;
    Form displayData;
    //Change accordingly up to 1000 storages considered
    String[] rootElem = new String[1000];
    /**
     * Next free slot in rootElem; it is reset to 0 when a folder is entered.
     */
    int rootIndex = 0;
    /**
     * Level of the list now shown, where 0 is the list of roots.
     */
    int count = 0;
    //Change accordingly up to 1000 storages considered
    List[] fileGroup = new List[1000];
    int selected;
    String location = "file:///";
    Command backCommand, readBack, exit, saveCommand, createNew, selectCommand;
    TextField displayField;
    Image errorImage, fileImage, folderImage;

    public FileChooser() {

        try {

            displayData = new Form("Contents");
            fileImage = Image.createImage("/images/file.png");
            folderImage = Image.createImage("/images/folder.png");
            errorImage = Image.createImage("/images/error.png");
            // The level-0 list is shown before any roots are added, and entries appear as
            // listDirectories appends them.
            fileGroup[count] = new List("Zion Plus 2010", List.IMPLICIT);
            ZionSMSMania.displayForm(fileGroup[count]);
            readBack = new Command("Back", Command.BACK, 1);
            saveCommand = new Command("Save", Command.OK, 1);
            exit = new Command("Exit", Command.EXIT, 0);
            createNew = new Command("New", Command.OK, 1);
            // Runs while count is 0, so the roots list gets only Exit.
            setUpAll();
            Enumeration roots = FileSystemRegistry.listRoots();
            listDirectories(roots);

        } catch (IOException ex) {
            setAlert("Error Occured", errorImage);
        }
    }

    /**
     * List drectories and files in a folder
     *
     * @param roots an enumeration containing all directories and files
     */
    private void listDirectories(Enumeration roots) {

        // Entries are appended in enumeration order, and fileOpen later reads the chosen entry's
        // text back with getString.
        while (roots.hasMoreElements()) {
            rootElem[rootIndex] = roots.nextElement().toString();
            // Roots and directory names end in "/" and get the folder image; files get the file
            // image.
            if (rootElem[rootIndex].indexOf("/") > 0) {
                fileGroup[count].append(rootElem[rootIndex], folderImage);
            } else {
                fileGroup[count].append(rootElem[rootIndex], fileImage);
            }
            rootIndex++;
        }
    }

    /**
     * Set up the Commands
     */
    private void setUpAll() {

        // New command objects are made on every call, and the listener compares against whatever
        // these fields hold.
        backCommand = new Command("Back", Command.BACK, 1);
        selectCommand = new Command("Done", Command.OK, 1);
        // Level 0 gets no Back, since nothing lies above the roots, and no Done.
        if (count != 0) {
            fileGroup[count].addCommand(backCommand);
            fileGroup[count].addCommand(selectCommand);
        }

        fileGroup[count].addCommand(exit);
        fileGroup[count].setCommandListener(new CommandListener() {

            public void commandAction(Command c, Displayable d) {

                if (c == backCommand) {
                    StringBuffer temp = new StringBuffer(location);
                    temp = temp.reverse();
                    location = new String(temp);
                    location = location.substring(location.indexOf("/") + 1, location.length());
                    temp = new StringBuffer(location);
                    temp = temp.reverse();
                    location = new String(temp);


                    temp = new StringBuffer(location);
                    temp = temp.reverse();
                    location = new String(temp);
                    location = location.substring(location.indexOf("/"), location.length());
                    temp = new StringBuffer(location);
                    temp = temp.reverse();
                    location = new String(temp);
                    // Goes back to the list at the previous level, which still holds its earlier
                    // entries; setUpAll re-adds the commands that were removed when going down
                    // from it.
                    count = count - 1;
                    ZionSMSMania.displayForm(fileGroup[count]);
                    setUpAll();
                } else if (c == selectCommand) {
                    // Copies the folder URL into the send form's directory field and leaves this
                    // list on screen.
                    ZionSMSMania.setBrowseDirectory(location);
                } else if (c == exit) {
                    ZionSMSMania.displaySub();
                } else {
                    // Any other command is the implicit select of an entry.
                    selected = fileGroup[count].getSelectedIndex();
                    fileOpen(fileGroup[count].getString(selected));
                }
            }

            private void fileOpen(String url) {

                try {

                    // Kept so that location can be put back when opening or reading fails.
                    String folder = location;
                    try {
                        // url is the entry text, such as a folder name ending in "/" or a file
                        // name.
                        location = location + url;
                        fileConnection = (FileConnection) Connector.open(location);
                        fileConnection.getURL();
                        if (fileConnection.isDirectory()) {
                            Enumeration roots = fileConnection.list();
                            // The commands come off the list being left, and setUpAll puts them
                            // back if Back returns to it.
                            fileGroup[count].removeCommand(exit);
                            if (count != 0) {
                                fileGroup[count].removeCommand(backCommand);
                                fileGroup[count].removeCommand(selectCommand);
                            }
                            // Reset so the new folder's names fill rootElem from slot 0.
                            rootIndex = 0;
                            count = count + 1;
                            fileGroup[count] = new List("Zion Plus 2010", List.IMPLICIT);
                            setUpAll();
                            ZionSMSMania.displayForm(fileGroup[count]);
                            listDirectories(roots);
                        } else {
                            // A file: location goes back to its folder and the file's text goes to
                            // the send form.
                            StringBuffer temp = new StringBuffer(location);
                            temp = temp.reverse();
                            location = new String(temp);
                            location = location.substring(location.indexOf("/"), location.length());
                            temp = new StringBuffer(location);
                            temp = temp.reverse();
                            location = new String(temp);

                            // FileOperations.read turns the file's stream into text, and
                            // displayNormalSend puts it in the message or To field according to
                            // fieldType.
                            ZionSMSMania.displayNormalSend(FileOperations.read(fileConnection.openInputStream()));

                        }
                    } catch (IOException ex) {
                        location = folder;
                        setAlert("Error Occured", errorImage);
                    }
                    // Placed after the inner catch, so the connection is closed whether or not
                    // listing failed; it is null while no open has succeeded. A failure while
                    // closing shows its own alert.
                    if (fileConnection != null) {
                        fileConnection.close();
                    }
                } catch (IOException ex) {
                    setAlert("An error occured try again", errorImage);
                }
            }
        });
    }

    /**
     * This method set an alert.
     *
     * @param str   which indicate and alert text.
     * @param image which indicate and alert image.
     */
    public void setAlert(String str, Image image) {
        // Always shows an ERROR alert, which returns to the previous screen once dismissed.
        ZionSMSMania.setAlert(str, image, AlertType.ERROR);
    }
}
