/*
 * Telephony callback that stops any speech in progress through MainActivity.muteSpeach when a call
 * starts ringing; every state also goes on to the superclass.
 */
package com.alrilix.securoadslite;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneListenetExt extends PhoneStateListener {
	MainActivity parent;
	public PhoneListenetExt(MainActivity parent)
	{
		this.parent=parent;
	}
	@Override
	public void onCallStateChanged(int state, String incomingNumber) { 
	    if      (state == TelephonyManager.CALL_STATE_RINGING) {
	    	MainActivity.muteSpeach();
	    }
	    super.onCallStateChanged(state, incomingNumber);
	}
}
