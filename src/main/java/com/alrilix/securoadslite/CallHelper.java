/*
 * Tracks phone calls so that MainActivity's static PHONE_IN_USE flag and its speech output follow
 * the call state. start registers a call-state listener and an outgoing-call broadcast receiver on
 * the given context, and stop removes both. A ringing or outgoing call sets the flag and calls
 * muteSpeach, and an idle state clears the flag.
 */
package com.alrilix.securoadslite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallHelper {

    private Context ctx;
    private TelephonyManager tm;
    private CallStateListener callStateListener;

    private OutgoingReceiver outgoingReceiver;

    public CallHelper(Context ctx){
        this.ctx = ctx;
        callStateListener = new CallStateListener();
        outgoingReceiver = new OutgoingReceiver();
    }

    public void start(){
        tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        ctx.registerReceiver(outgoingReceiver, intentFilter);
    }

    /**
     * start must have run first, since tm is only assigned there and the receiver must be
     * registered before it can be unregistered.
     */
    public void stop() {
        tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

        ctx.unregisterReceiver(outgoingReceiver);
    }

    public class OutgoingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An outgoing call sets the same flag as ringing; it is cleared only when the listener
            // later reports idle.
            MainActivity.PHONE_IN_USE=true;
            MainActivity.muteSpeach();

        }
    }

    private class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    MainActivity.PHONE_IN_USE=true;
                    MainActivity.muteSpeach();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    MainActivity.PHONE_IN_USE=false;
                    break;
                // Off-hook lands here and leaves the flag as it is, so it stays true from ringing
                // or dialing until the call returns to idle.
                default:
                    break;
            }
        }


    }
}
