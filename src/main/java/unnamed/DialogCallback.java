/*
 * Callback with one hook for when a dialog is shown and one for when it is dismissed.
 */
package unnamed;

import android.app.Dialog;

public interface DialogCallback {
    void onShow(Dialog dialog);

    void onDismiss(Dialog dialog);
}
