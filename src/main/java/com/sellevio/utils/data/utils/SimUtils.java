/*
 * Each getter looks up the active subscription in the slot through SubscriptionManager. The Sim
 * getters query a TelephonyManager bound to that subscription's id, while the Carrier getters read
 * the SubscriptionInfo record itself. A missing system service or a slot with no active
 * subscription yields "".
 */
package com.sellevio.utils.data.utils;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * The SIM card in a slot (0 or 1): its operator as the SIM tells it ("Sim") and the carrier the
 * phone is subscribed to ("Carrier"). "" for an empty slot; throws where the app may not read the
 * phone state (callers catch that).
 */
public final class SimUtils {

    private SimUtils() {
    }

    private static SubscriptionInfo info(Context context, int slot) {
        // Null when the device has no subscription service; the lookup itself returns null for an
        // empty or inactive slot.
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        return sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
    }

    private static TelephonyManager telephony(Context context, int slot) {
        SubscriptionInfo info = info(context, slot);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // createForSubscriptionId binds the manager to this slot's SIM instead of the default one,
        // so each slot reports its own values.
        return info == null || tm == null ? null : tm.createForSubscriptionId(info.getSubscriptionId());
    }

    private static String text(CharSequence value) {
        // Turns null into "", so none of the getters returns null.
        return value == null ? "" : value.toString();
    }

    public static String getSimOperatorName(Context context, int slot) {
        TelephonyManager tm = telephony(context, slot);
        return tm == null ? "" : text(tm.getSimOperatorName());
    }

    public static String getSimCountryIso(Context context, int slot) {
        TelephonyManager tm = telephony(context, slot);
        return tm == null ? "" : text(tm.getSimCountryIso());
    }

    public static String getSimOperatorCode(Context context, int slot) {
        TelephonyManager tm = telephony(context, slot);
        // getSimOperator gives the operator code stored on the SIM, its MCC followed by its MNC.
        return tm == null ? "" : text(tm.getSimOperator());
    }

    public static String getCarrierName(Context context, int slot) {
        SubscriptionInfo info = info(context, slot);
        return info == null ? "" : text(info.getCarrierName());
    }

    public static String getCarrierCountryIso(Context context, int slot) {
        SubscriptionInfo info = info(context, slot);
        return info == null ? "" : text(info.getCountryIso());
    }

    /**
     * MCC and MNC, e.g. "310260".
     */
    public static String getCarrierOperatorCode(Context context, int slot) {
        SubscriptionInfo info = info(context, slot);
        // The parts are joined with no separator and a missing part adds nothing; e.g. MCC "310"
        // with no MNC gives "310".
        return info == null ? "" : text(info.getMccString()) + text(info.getMncString());
    }
}
