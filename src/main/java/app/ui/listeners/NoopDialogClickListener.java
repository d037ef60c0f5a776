/*
 * Stateless dialog click listener that does nothing. The one shared instance can serve any button.
 */
package app.ui.listeners;

import android.content.DialogInterface;

// --------------- no-op click listener ---------------
public final class NoopDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoopDialogClickListener instance = new NoopDialogClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) { /* nothing */ }
}
