/*
 * Dispatches keyboard messages by what: 0 notifies the show listener, 1 notifies the hide listener
 * then calls back into the keyboard, and 2 records and reports the focused editor.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1
    implements Handler.Callback
{

    UPSaftyKeyboard$1( UPSaftyKeyboard upsaftykeyboard )
    {
        this.keyboard = upsaftykeyboard;
    }

    @Override
    public final boolean handleMessage( Message message )
    {
        // True marks a message handled; unknown codes return false so the Handler falls back to
        // its own handleMessage.
        switch ( message.what )
        {
        case 0:
            if ( keyboard.onShowListener != null )
            {
                keyboard.onShowListener.onShow();
            }
            return true;

        case 1:
            if ( keyboard.onHideListener != null )
            {
                keyboard.onHideListener.onHide();
            }
            // Runs after the hide listener, whether or not one is set.
            UPSaftyKeyboard.access$5700( keyboard );
            return true;

        case 2:
            // arg1 carries the index of the editor that now has focus
            if ( keyboard.onEditorChangedListener != null )
            {
                // The index is stored only when a listener is present.
                keyboard.currentEditor = message.arg1;
                keyboard.onEditorChangedListener.onEditorChanged( keyboard.currentEditor );
            }
            return true;

        default:
            return false;
        }
    }

    final UPSaftyKeyboard keyboard;
}
