/*
 * Reports whether permissions were granted and whether denial is permanent.
 */
package com.talvorix.uniplugin_txocr;

interface PermissionResult {
    void onResult(boolean isGranted, boolean never);
}
