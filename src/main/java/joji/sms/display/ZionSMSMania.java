/*
 * Runs a MIDlet that sends SMS through a way2sms account. It builds a main menu, About and Help
 * forms, and a send form whose Send command saves or clears the remembered login through
 * RecordStoreOperation, then passes the trimmed fields to HTTPSMSSender. The two browse commands
 * create FileOperations. The static helpers below let the file-browsing classes switch screens and
 * fill the send form, and the static fieldType chooses which field receives the browsed text. The
 * constructor must run before any helper, because the static display, forms and fields are only
 * assigned there.
 */
package joji.sms.display;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import joji.sms.operation.FileChooser;
import joji.sms.operation.FileOperations;
import joji.sms.operation.HTTPSMSSender;
import joji.sms.operation.RecordStoreOperation;

/**
 * @description Zion SMS Mania UI Class
 */

public class ZionSMSMania extends MIDlet {

    /**
     * Assigned first in the constructor; every static helper below shows its screen through this
     * field.
     */
    public static Display display;
    private Form aboutForm, helpForm;
    /**
     * Static so that the static helpers displaySub and displayNormalSend can show it.
     */
    private static Form sendWay2smsForm;
    private static List mainList;
    private Command backCommand;
    private Command exitCommand;
    private Command sendMessageCmd;
    private Command deleteCommand;
    private Command editCommand;
    private Command browseCommand;
    private Command addNosCommand;
    private Command resetCmd;
    /**
     * These fields are static because displayNormalSend, a static method, writes browsed text into
     * them.
     */
    private static TextField way2smsmessageField;
    private static TextField way2smsphoneNosField;
    private static TextField way2smsloginField;
    private static TextField way2smspasswordfield;
    static TextField browseDirectory;
    static TextField fileName;
    static TextBox editorPane;
    FileChooser chooser;
    int recordId;
    String numberList = "";
    ChoiceGroup rememberme;
    /**
     * Read by displayNormalSend: 0 sends browsed text to the message field and 1 to the To field.
     */
    public static int fieldType = 0;//Set to one for phone number browse
    RecordStoreOperation recordStoreOperation;//Reference to RecordStoreOperation Class
    int contactSearchType = 0;//Set to 2 when browsing for numbers
    Image contact, addcontact, viewcontact, sendsms, cntitem, manualsms, way2sms, sms, about, help, exit;//Images
    static Image logo;

    /**
     * This constructor loads the images and builds the screens and commands
     * used to send SMS through a way2sms account.
     */

    public ZionSMSMania() {
        // An IOException from any createImage call skips the rest of the constructor and goes
        // straight to the alert in the catch.
        try {
            // The display is obtained first, so that the error alert below can show if an image
            // fails to load; startApp makes the main list current.
            display = Display.getDisplay(this);
            // Created before the Remember me block below, which reads the saved status, name and
            // password through it.
            recordStoreOperation = new RecordStoreOperation();
            //Do Loading Images
            logo = Image.createImage("/images/zion.png");
            contact = Image.createImage("/images/contact.png");
            addcontact = Image.createImage("/images/addcontact.png");
            viewcontact = Image.createImage("/images/viewcontact.png");
            sendsms = Image.createImage("/images/sendsms.png");
            way2sms = Image.createImage("/images/way2sms.png");
            manualsms = Image.createImage("/images/manualsms.png");
            help = Image.createImage("/images/help.png");
            about = Image.createImage("/images/about.png");
            sms = Image.createImage("/images/sms.png");
            exit = Image.createImage("/images/exit.png");

            //Assign Commands

            backCommand = new Command("Back", Command.BACK, 0);
            browseCommand = new Command("Browse Message", Command.OK, 4);
            addNosCommand = new Command("Browse Numbers", Command.OK, 5);
            exitCommand = new Command("Exit", Command.EXIT, 1);
            sendMessageCmd = new Command("Send", Command.OK, 0);
            deleteCommand = new Command("Delete", Command.OK, 1);
            editCommand = new Command("Edit", Command.OK, 2);
            resetCmd = new Command("Clear", Command.OK, 3);

            //Initialize TextFields and Choice Group properties
            way2smsmessageField = new TextField("Massage:", "", 100000, TextField.ANY);
            way2smsphoneNosField = new TextField("To:", "", 100000, TextField.ANY);
            way2smsloginField = new TextField("Way2sms Username:", "", 100000, TextField.ANY);
            way2smspasswordfield = new TextField("Password:", "", 100000, TextField.PASSWORD);
            browseDirectory = new TextField("Directory:", "", 100000, TextField.ANY);
            // A MULTIPLE group holding one element acts as a checkbox, and index 0 is the Remember
            // me entry.
            rememberme = new ChoiceGroup("", Choice.MULTIPLE);
            rememberme.append("Remember me", null);
            // Send stores "yes" or "no". A null status or "no" leaves the box clear and the login
            // fields empty; any other value ticks it and pre-fills the trimmed stored name and
            // password.
            String status = recordStoreOperation.getStatus();
            System.out.println("Status==>" + status);
            if (status == null || status.trim().equals("no")) {
                rememberme.setSelectedIndex(0, false);
            } else {
                rememberme.setSelectedIndex(0, true);
                way2smsloginField.setString(recordStoreOperation.getUserName().trim());
                way2smspasswordfield.setString(recordStoreOperation.getPassword().trim());
            }

            //Assign Forms

            helpForm = new Form("Zion Help");
            aboutForm = new Form("About");

            //Add Commands
            aboutForm.addCommand(backCommand);
            helpForm.addCommand(backCommand);


            aboutForm.append(logo);
            helpForm.append(logo);
            aboutForm.append("\nZion SMS Mania 1.1(Beta)\n\n*Send sms using way2sms to multiple contacts\n\nDeveloped By Sam Doe \ne-mail:dev@smsmania.example\nweb:www.smsmania.example\nPhone:05550100000");
            helpForm.append("\n*Zion SMS Mania 1.1(Beta) allows you to send sms using way2sms account \n* It also has feature to browse for text file messages in your phone and phone numbers saved in your phone(create a text file with numbers seperated by comma(,) eg:5550100001;5550100002 and save it-this will be the phone number file just browse for rthis file when you wish to add multiple recipients.).\n*For more details visit \"www.smsmania.example\".");

            aboutForm.setCommandListener(new CommandListener() {

                public void commandAction(Command c, Displayable d) {
                    if (c == backCommand) {
                        display.setCurrent(mainList);
                    }
                }
            });
            helpForm.setCommandListener(new CommandListener() {

                public void commandAction(Command c, Displayable d) {
                    if (c == backCommand) {
                        display.setCurrent(mainList);
                    }
                }
            });

            // In an IMPLICIT list, picking an item fires the select command, so the listener below
            // works from the selected index rather than from the command.
            mainList = new List("Zion SMS Mania", Choice.IMPLICIT);

            mainList.append("Send SMS", sms);
            mainList.append("About", about);
            mainList.append("Help", help);
            mainList.append("Exit", exit);

            //Add Commands
            mainList.addCommand(exitCommand);

            // The append order sets the screen order: username, password, Remember me, message,
            // then numbers.
            sendWay2smsForm = new Form("Zion SMS Mania");

            //Add Commands
            sendWay2smsForm.addCommand(backCommand);
            sendWay2smsForm.addCommand(browseCommand);
            sendWay2smsForm.addCommand(sendMessageCmd);
            sendWay2smsForm.append(way2smsloginField);
            sendWay2smsForm.append(way2smspasswordfield);
            sendWay2smsForm.append(rememberme);
            sendWay2smsForm.append(way2smsmessageField);
            sendWay2smsForm.append(way2smsphoneNosField);
            sendWay2smsForm.addCommand(resetCmd);
            sendWay2smsForm.addCommand(addNosCommand);

            sendWay2smsForm.setCommandListener(new CommandListener() {

                public void commandAction(Command c, Displayable d) {
                    // fieldType 0 makes the text of the chosen file land in the message field. The
                    // FileOperations object is not kept; only its construction is used.
                    if (c == browseCommand) {
                        fieldType = 0;
                        new FileOperations();
                    } else if (c == backCommand) {
                        display.setCurrent(mainList);
                    } else if (c == sendMessageCmd) {
                        // The credentials are saved before sending, from the same trimmed field
                        // values. When the box is clear, the name and password are stored as empty
                        // strings, so on the next start the status "no" leaves both fields blank.
                        if (rememberme.isSelected(0)) {
                            recordStoreOperation.setStatus("yes");
                            System.out.println("New status==>" + recordStoreOperation.getStatus());
                            recordStoreOperation.setUserName(way2smsloginField.getString().trim());
                            recordStoreOperation.setPassword(way2smspasswordfield.getString().trim());
                        } else {
                            recordStoreOperation.setStatus("no");
                            recordStoreOperation.setUserName("");
                            recordStoreOperation.setPassword("");
                        }
                        HTTPSMSSender send = new HTTPSMSSender(display,sendWay2smsForm);
                        // Arguments go in the order message, numbers, username, password, all
                        // trimmed.
                        send.send(way2smsmessageField.getString().trim(), way2smsphoneNosField.getString().trim(), way2smsloginField.getString().trim(), way2smspasswordfield.getString().trim());

                    } else if (c == resetCmd) {
                        // Clear empties only the message and the recipients, and keeps the login
                        // fields.
                        way2smsphoneNosField.setString("");
                        way2smsmessageField.setString("");
                    } else if (c == addNosCommand) {
                        contactSearchType = 2;
                        // fieldType 1 sends the browsed file's text into the To field through
                        // displayNormalSend.
                        fieldType = 1;
                        new FileOperations();
                    }
                }
            });


            mainList.setCommandListener(new CommandListener() {

                public void commandAction(Command c, Displayable d) {
                    // The index is read first, but Exit is checked before it, so Exit works
                    // whatever is selected. Indexes 0 to 3 follow the append order Send SMS,
                    // About, Help, Exit.
                    int val = mainList.getSelectedIndex();
                    if (c == exitCommand) {
                        notifyDestroyed();
                    } else if (val == 0) {
                        display.setCurrent(sendWay2smsForm);
                    } else if (val == 1) {
                        display.setCurrent(aboutForm);
                    } else if (val == 2) {
                        display.setCurrent(helpForm);
                    } else if (val == 3) {
                        notifyDestroyed();
                    }
                }
            });

        } catch (IOException ex) {
            // Uses the three-argument setAlert, so the alert goes back to whatever screen was
            // current.
            setAlert("Error Occured", null, AlertType.ERROR);
        }
    }

    /**
     * The platform calls startApp at launch and again after a pause, and each call shows the main
     * menu.
     */
    public void startApp() {

        initialise();

        display.setCurrent(mainList);
    }

    public void pauseApp() {
    }

    /**
     * Called when the MIDlet is destroyed; nothing needs to be released.
     *
     * @param unconditional indicate whether to destroy the MIDlet unconditionally or not
     */
    public void destroyApp(boolean unconditional) {
    }

    private void initialise() {
    }

    /**
     * This method set an alert.
     *
     * @param str   which indicate and alert text.
     * @param image which indicate and alert image.
     * @param type  which indicate and alert type.
     * @param disp  the screen shown after the alert is dismissed
     */
    public static void setAlert(String str, Image image, AlertType type, Displayable disp) {
        // A null image falls back to the logo.
        if (image == null) {
            image = logo;
        }
        Alert alert = new Alert("Zion SMS Mania", str, image, type);
        // The alert stays until the user dismisses it.
        alert.setTimeout(Alert.FOREVER);
        // After the user dismisses the alert, disp becomes the current screen.
        display.setCurrent(alert, disp);
    }

    /**
     * This method set an alert.
     *
     * @param str   which indicate and alert text.
     * @param image which indicate and alert image.
     * @param type  which indicate and alert type.
     */
    public static void setAlert(String str, Image image, AlertType type) {
        if (image == null) {
            image = logo;
        }
        Alert alert = new Alert("Zion SMS Mania", str, image, type);
        alert.setTimeout(Alert.FOREVER);
        // With no next screen given, the screen that was current before the alert returns once it
        // is dismissed.
        display.setCurrent(alert);
    }

    /**
     * FileChooser shows each directory level's list through this method.
     */
    public static void displayForm(List list) {
        display.setCurrent(list);
    }

    public static void displayMain() {
        display.setCurrent(mainList);
    }

    public static void setBrowseDirectory(String location) {
        // Called by FileChooser's Done command with the current folder URL.
        browseDirectory.setString(location);
    }

    public static void displaySub() {
        // FileChooser's Exit returns here without changing any field.
        display.setCurrent(sendWay2smsForm);
    }

    public static void displayText(TextBox textBox) {
        display.setCurrent(textBox);
    }

    /**
     * fieldType picks the target field. Any value other than 0 or 1 fills neither field, but the
     * send form is still shown.
     */
    public static void displayNormalSend(String mesg) {
        if (fieldType == 0) {
            way2smsmessageField.setString(mesg);
        } else if (fieldType == 1) {
            way2smsphoneNosField.setString(mesg);
        }
        display.setCurrent(sendWay2smsForm);
    }
}
