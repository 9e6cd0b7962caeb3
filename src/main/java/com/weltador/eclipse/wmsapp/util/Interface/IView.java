package com.weltador.eclipse.wmsapp.util.Interface;

/**
 * This Interface contains essential method signatures for each activity
 * method Details
 * void onActionComplete()                          add or update ui incase of action success
 * void showToastMessage(String, int)               display toast message at specific duration
 * void showSnackBar(String)                        display snackbar message
 * void goToNextActivity(T)                         navigates to next activity
 * void goToPreviousActivity()                      Go to previous activity
 * void clearText()                                 Clears the text fields
 * void showDialogWindow(String, boolean)           shows dialog window after an action is performed
 * void showProgress()                              displays Progressbar
 * void dismissProgress()                           closes Progressbar
 */
public interface IView {

    <T> void onActionComplete(T data, String value);

    /**
     * The duration is an int, so it can take the platform toast length constants.
     */
    void showToastMessage(String message, int duration);

    void showSnackBar(String message);

    <T> void goToNextActivity(T data);

    /**
     * Go back to the previous activity.
     */
    void goToPreviousActivity();

    void clearText();

    /**
     * The status flag tells the dialog whether the action succeeded or failed.
     */
    void showDialogWindow(String message, boolean status);

    /**
     * The message is the text shown while the progress bar is visible.
     */
    void showProgress(String message);

    /**
     * Should be called on both the success and the failure path, or the progress bar stays on
     * screen.
     */
    void dismissProgress();
}
