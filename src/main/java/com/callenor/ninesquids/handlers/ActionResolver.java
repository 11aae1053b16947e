/*
 * Declares platform actions callers can request: toasts, alert boxes, opening a URI, showMyList
 * and vKillIAP.
 */
package com.callenor.ninesquids.handlers;

public interface ActionResolver {
	void showShortToast(CharSequence message);
    void showLongToast(CharSequence message);
    void openUri(String website);
    void vKillIAP();
    void showMyList();
    void showAlertBox(String title, String message, String button);
}
