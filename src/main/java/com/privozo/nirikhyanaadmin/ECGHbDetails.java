package com.privozo.nirikhyanaadmin;

/**
 * ECG and Hb screen for one pregnancy record, opened from the ECG button of PregProfileActivity and
 * PregProfileActivityD once the location permissions are granted. The record arrives as "nms",
 * "wks", "idz", "dp", "edd", "db" and "dep" and is shown the way the profile screens show it.
 */
public class ECGHbDetails extends PregnancyRiskFactors {

    @Override
    protected String screenTitle() {
        return "ECG / Hb Details";
    }
}
