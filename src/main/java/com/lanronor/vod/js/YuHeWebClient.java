/*
 * Shows a web page's JavaScript alert, confirm and prompt calls as native AlertDialogs titled with
 * the app's display name, and logs the other browser callbacks. Each dialog handler returns true,
 * so the WebView leaves the dialog to this client. The JsResult passed in is the only way back to
 * the script, and the script waits until that result is confirmed or cancelled. The remaining
 * callbacks log through Log.e and then run the WebChromeClient default. Console messages are
 * logged and marked as handled.
 */
package com.lanronor.vod.js;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Log;

public class YuHeWebClient extends WebChromeClient {

    /**
     * Every log line from this client uses this tag, so filtering on it shows all of its browser
     * events together.
     */
    private static final String TAG = "JavaScriptInterface";

    @Override
    public void onCloseWindow(WebView window) {
        Log.e(TAG, "onCloseWindow:" + window);
        super.onCloseWindow(window);
    }

    /**
     * Overrides the WebChromeClient method even without the annotation; the default it calls
     * declines new windows by returning false.
     */
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        Log.e(TAG, "onCreateWindow:" + view);
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Log.e(TAG, "onJsAlert:" + view);

        // The dialog is built on the WebView's own context, so it appears over the screen that
        // hosts the page.
        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle(R.string.app_display)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,null);
        // With cancelling off, the back key cannot dismiss the alert; only the OK button closes
        // it, and its null listener just dismisses.
        b.setCancelable(false);
        b.create().show();
        // The result is confirmed straight after show(), so the script's alert() returns at once
        // and does not wait for the user to press OK.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Log.e(TAG, "onJsBeforeUnload:" + view);
        return super.onJsBeforeUnload(view, url, message, result);
    }

    /**
     * Maps the dialog to the script's confirm() value: OK confirms (true), while the "no" button
     * and any dismissal cancel (false). Every way out of the dialog answers the result once.
     */
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        Log.e(TAG, "onJsConfirm:" + view);

        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle(R.string.app_display)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                .setNeutralButton(
                        android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
        // The builder is cancelable by default, so the back key can close the dialog; this
        // listener makes sure that path still answers the script.
        b.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
        b.create().show();
        return true;
    }

    /**
     * Same pattern as onJsConfirm, with an input field prefilled with the page's defaultValue. OK
     * hands the edited text back as the prompt's value, and "no" or dismissal cancels the prompt.
     */
    public boolean onJsPrompt(WebView view, String url, String content, String defaultValue, final JsPromptResult result) {
        Log.e(TAG, "onJsPrompt:" + view);

        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setTitle(R.string.app_display)
                .setMessage(content);

        final EditText editText = new EditText(view.getContext());
        // Single-line mode keeps Enter from adding a newline, so the value returned to the script
        // is one line.
        editText.setSingleLine();
        editText.setText(defaultValue);

        b.setView(editText)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is read when OK is clicked, so it includes the user's
                                // edits rather than the default.
                                result.confirm(editText.getText().toString());
                            }
                        })
                .setNeutralButton(
                        android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
        b.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
        b.create().show();
        return true;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress is the WebView's load progress from 0 to 100.
        Log.e(TAG, "onProgressChanged:" + view + "r2i-----" + newProgress);
        super.onProgressChanged(view, newProgress);
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
        Log.e(TAG, "onReceivedIcon:" + view);
        super.onReceivedIcon(view, icon);
    }

    public void onReceivedTitle(WebView view, String title) {
        Log.e(TAG, "onReceivedTitle:" + view + "-----r2_String-----" + title);
        super.onReceivedTitle(view, title);
    }

    public void onRequestFocus(WebView view) {
        Log.e(TAG, "onRequestFocus:" + view);
        super.onRequestFocus(view);
    }

    /**
     * Returning true marks the message as handled, so the WebView does not log it itself. The text
     * goes on one log line, and its source and line number on the next.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.e(TAG, "ConsoleMessage:" + consoleMessage.message());
        Log.e(TAG, "ConsoleMessage:" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
        return true;
    }

}
