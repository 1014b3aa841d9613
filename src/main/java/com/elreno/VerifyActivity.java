/*
 * Gates entry to a target activity, whose class name is read from LaunchConfig.properties, behind
 * a check driven by server data. onCreate fills those properties and, once a device id is
 * available, calls launchNext, which asks ApiClient for app info; onAppInfoLoaded then picks a
 * path by authmode: enter at once, log in with a code bound to the device, count shares, or build
 * a screen through showDialogLayout. Callback objects route each server reply back into
 * handleLogin, handleQuery, handleTrial or a toast or dialog helper, and each success sets the
 * static launched flag, starts the target and finishes this activity. The static appInfo, the
 * share counter in prefs and the four panel views are state that the click handlers read after
 * showDialogLayout has built the screen.
 */
package com.elreno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elreno.Model.AppInfo;
import com.elreno.Model.CodeInfo;
import com.elreno.Model.LoginInfo;
import com.elreno.Model.QueryInfo;
import com.elreno.Model.TrialInfo;
import com.elreno.Ui.CardView.CardView;
import com.elreno.Ui.RoundImageView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class VerifyActivity extends Activity implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it outlives this instance: once a success path sets it, a later launchNext skips
     * the server round trip and starts the target class directly.
     */
    public static boolean launched = false;
    /**
     * Reply stored by onAppInfoLoaded; every layout branch, click handler and ScriptBridge method
     * dereferences it, so none of them may run before that callback has assigned it.
     */
    public static AppInfo appInfo;
    /**
     * Assigned only in the authmode 2 branch of onAppInfoLoaded; recordShare, checkShareAndEnter,
     * shareOrEnter and the share layout read it and rely on that branch having run first.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Set at the start of showDialogLayout. handleLogin uses it to tell an automatic first login,
     * which shows the layout on failure, from one the user started on the layout, which only
     * toasts the error.
     */
    public boolean fallbackShown = false;
    /**
     * Bodies of the four tabs built in the authmode 3 branch of showDialogLayout; each showPanel
     * method leaves exactly one of them inside the tab container.
     */
    public View panelA = null, panelB = null, panelC = null, panelD = null;
    /**
     * Assigned in the authmode 3 layout; saveLoginAndEnter stores its checked state, so a login
     * reply before that layout exists would dereference null there.
     */
    public CheckBox rememberCheckBox;
    /**
     * Filled by submitLogin before the request goes out, so saveLoginAndEnter can persist the
     * credentials that the server accepted.
     */
    public String password;
    public String account;

    // Decodes an obfuscated string literal.
    private static String decode(String input) {
        StringBuilder buffer = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is transformed by its index mod 4: three positions are XORed with a
            // fixed int and the fourth is bitwise inverted; the char cast keeps only the low 16
            // bits, so only the low half of each mask has any effect.
            switch (i % 4) {
                case 0:
                    buffer.append((char) (chars[i] ^ 0x000443c5));
                    break;
                case 1:
                    buffer.append((char) (chars[i] ^ 0x58740f3a));
                    break;
                case 2:
                    buffer.append((char) (chars[i] ^ 0xac9f1478));
                    break;
                case 3:
                    buffer.append((char) ~chars[i]);
                    break;
            }
        }
        return buffer.toString();
    }

    /**
     * With launched already true this goes straight to the target; otherwise it shows the loading
     * dialog and requests app info, whose reply reaches onAppInfoLoaded through AppInfoCallback.
     */
    public final void launchNext() {
        if (launched) {
            try {
                startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                finish();
            } catch (ClassNotFoundException cnfe) {
                // A missing target class cannot be recovered from here, so the checked exception
                // is turned into an unchecked AndroidRuntimeException that ends the activity;
                // every launch point below repeats this pattern.
                throw new android.util.AndroidRuntimeException();
            }
        } else {
            LoadingDialog.getInstance().show(this, decode("").intern());
            ApiClient.loadAppInfo(new AppInfoCallback(this));
        }
    }

    /**
     * Its (DialogInterface, int) parameters match a dialog button callback. It sends a typed send
     * intent to one fixed component with share_msg as an extra, in a new task, and then schedules
     * ShareCountTask to run 7000 ms later on a Handler bound to the calling thread's looper.
     */
    public void shareApp(DialogInterface d, int w) {
        Intent si = new Intent(decode("").intern());
        si.setType(decode("").intern());
        si.putExtra(decode("").intern(), decode("").intern());
        si.putExtra(decode("").intern(), appInfo.data.share_msg);
        si.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        si.setComponent(new ComponentName(decode("").intern(), decode("").intern()));
        startActivity(si);
        Handler handler = new Handler();
        handler.postDelayed(new ShareCountTask(this), 7000);
    }

    /**
     * The URI is a fixed prefix with appInfo's qq_key appended, opened through an intent action,
     * so an absent qq_key is appended as the text null.
     */
    public void openQqUrl(View view) {
        Uri uri = Uri.parse(TextUtil.newBuilder(decode("").intern()).append(appInfo.data.qq_key).toString());
        startActivity(new Intent(decode("").intern(), uri));
    }

    /**
     * Shows a toast only when the field holds text and returns silently when it is empty;
     * showInputDialog wires it to its negative button through InputCheckClick.
     */
    public void checkInputToast(EditText i, DialogInterface d, int w) {
        if (TextUtil.isEmpty(i)) {
            return;
        } else {
            Toast.makeText(this, decode("").intern(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The code is trimmed, and an empty result returns before the loading dialog is shown, so no
     * dialog is left waiting for a reply that never comes; the reply goes to CardLoginCallback.
     */
    public void submitCode(EditText editText, View view) {
        String code = editText.getText().toString().trim();
        if (code.isEmpty())
            return;
        LoadingDialog.getInstance().show(this, decode("").intern());
        ApiClient.cardLogin(new CardLoginCallback(this), code, Utils.getDeviceId((Context) this));
    }

    /**
     * Returns without feedback when there is no device id or either field is empty. The account
     * comes from the second EditText and the password from the first, which matches LoginClick's
     * argument order of password field, then account field.
     */
    public void submitLogin(EditText editText, EditText editText2, View view) {
        if (Utils.isEmpty(Utils.getDeviceId((Context) this))) {
            return;
        }
        if (TextUtil.isEmpty(editText) || TextUtil.isEmpty(editText2)) {
            return;
        }
        LoadingDialog.getInstance().show(this, decode("").intern());
        {
            // Stored in fields rather than locals so that saveLoginAndEnter can write the accepted
            // pair once the server replies.
            account = editText2.getText().toString();
        }
        {
            password = editText.getText().toString();
        }
        ;
        ApiClient.accountLogin(new AccountLoginCallback(this), account, password, Utils.getDeviceId((Context) this));
    }

    /**
     * All three fields must hold text before anything is sent; they are passed to
     * ApiClient.register in the order given, with the reply going to RegisterCallback.
     */
    public void submitRegister(EditText editText, EditText editText2, EditText editText3, View view) {
        if (TextUtil.isEmpty(editText) || TextUtil.isEmpty(editText2) || TextUtil.isEmpty(editText3)) {
            return;
        }
        LoadingDialog.getInstance().show(this, decode("").intern());
        ApiClient.register(new RegisterCallback(this), editText.getText().toString(), editText2.getText().toString(), editText3.getText().toString());
    }

    /**
     * Every panel is removed before panelA is added, so adding a view that is already a child
     * cannot throw an IllegalStateException when the current tab is pressed again; removing a view
     * that is not a child leaves the container unchanged.
     */
    public void showPanelA(LinearLayout linearLayout, TextView textView, View view, TextView textView2, View view2, TextView textView3, View view3, TextView textView4, View view4, View view5) {
        linearLayout.removeViewInLayout(panelA);
        linearLayout.removeViewInLayout(panelD);
        linearLayout.removeViewInLayout(panelB);
        linearLayout.removeViewInLayout(panelC);
        linearLayout.addView(panelA);
        // The first text and indicator pair belongs to the tab being selected, because each tab
        // listener passes its own pair first; every color here is parsed from a decoded string,
        // and a malformed one makes Color.parseColor throw.
        textView.setTextColor(Color.parseColor(decode("").intern()));
        view.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView2.setTextColor(Color.parseColor(decode("").intern()));
        view2.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView3.setTextColor(Color.parseColor(decode("").intern()));
        view3.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView4.setTextColor(Color.parseColor(decode("").intern()));
        view4.setBackgroundColor(Color.parseColor(decode("").intern()));
    }

    /**
     * Runs when app info arrives; it keeps the reply in the static appInfo and then branches on
     * authmode. Modes 0 and 2 may enter the target at once, mode 1 waits for a device code, and
     * modes 2 and 3 can end in showDialogLayout.
     */
    public void onAppInfoLoaded(AppInfo info) {
        // A 404 reply ends the activity with a runtime exception, before the loading dialog is
        // dismissed.
        if (info.getCode() == 404) {
            throw new android.util.AndroidRuntimeException("");
        }
        LoadingDialog.getInstance().dismiss();
        appInfo = info;
        switch (appInfo.getData().getAuthmode()) {
            // Mode 0 needs no check: it marks launched and enters the target directly.
            case 0:
                try {
                    launched = true;
                    startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                    finish();
                } catch (ClassNotFoundException cnfe) {
                    throw new android.util.AndroidRuntimeException();
                }
                break;
            // Mode 1 asks the server for a code bound to this device; the reply goes to
            // onCodeInfo, which either logs in with that code or falls back to the layout.
            case 1:
                String deviceId = Utils.getDeviceId((Context) this);
                ApiClient.requestCode(new DeviceCodeCallback(this), deviceId);
                break;
            // Share-count gate: a counter in private preferences is compared with show_count. With
            // show_count 3, a stored 3 enters at once, while a stored 1 writes 2 and, since the
            // else branch has no break, falls through into case 3 and shows the layout.
            case 2:
                prefs = getSharedPreferences(decode("").intern(), Activity.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                int v = prefs.getInt(decode("").intern(), 0);
                if (v >= appInfo.getData().getShow_count()) {
                    try {
                        launched = true;
                        startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                        finish();
                    } catch (ClassNotFoundException cnfe) {
                        throw new android.util.AndroidRuntimeException();
                    }
                    break;
                } else {
                    // Pre-increment, so the value written counts this start as well; apply writes
                    // it to disk asynchronously but updates the in-memory map at once.
                    prefsEditor.putInt(decode("").intern(), ++v).apply();
                }
            case 3:
                showDialogLayout();
                break;
            // Mode 4, like any value not listed, ends the activity with a runtime exception.
            case 4:
                throw new android.util.AndroidRuntimeException();
            default:
                throw new android.util.AndroidRuntimeException();
        }
    }

    /**
     * Receives the reply to the device code request. On success it logs in with the code the
     * server returned; on failure it first tries a card saved in the cache directory and only then
     * shows the layout.
     */
    public final void onCodeInfo(CodeInfo info) {
        if (info.getCode() != 200) {
            // The file path is the cache directory plus a decoded name; handleLogin writes a card
            // string to a cache file after a time-based login succeeds.
            File lFile = new File(getCacheDir() + File.separator + decode("").intern());
            if (lFile.exists()) {
                try {
                    // The whole file is read and decoded with the platform default charset, so its
                    // content is passed as the card exactly as it was written.
                    String cached = new String(Utils.readBytes(new FileInputStream(lFile)));
                    ApiClient.cardLogin(new CachedCardCallback(this), cached, Utils.getDeviceId((Context) this));
                    // Returning skips the layout; what happens next is decided by the reply that
                    // CachedCardCallback delivers.
                    return;
                } catch (IOException ignored) {}
            }
            // Reached when there is no cache file or reading it threw IOException, which is
            // swallowed so that the user still gets the layout.
            showDialogLayout();
        } else {
            ApiClient.cardLogin(new CodeLoginCallback(this), info.getData().getCode(), Utils.getDeviceId((Context) this));
        }
    }

    /**
     * Common handler for card and account login replies, reached from onLoginInfo, onLoginInfoAlt,
     * retryLogin and dispatchLogin. The loading dialog is dismissed first so that it closes on
     * both success and failure.
     */
    public final void handleLogin(LoginInfo info) {
        LoadingDialog.getInstance().dismiss();
        if (info.getCode() == 200) {
            // Card type 0 is time-based: its toast shows getTime and its card is written to the
            // cache for replay by onCodeInfo. Type 1 shows points and caches nothing, and any
            // other type only dismisses the dialog.
            switch (info.getCard_type()) {
                case 0:
                    launched = true;
                    File lFile = new File(getCacheDir() + File.separator + decode("").intern());
                    // String.getBytes uses the default charset, which is also the one onCodeInfo
                    // uses to read the file back, so the text survives the round trip.
                    Utils.writeBytes(lFile, info.getCard().getBytes());
                    Toast.makeText(this, info.getMsg() + decode("").intern() + info.getTime(), Toast.LENGTH_SHORT).show();
                    try {
                        startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                        finish();
                    } catch (ClassNotFoundException cnfe) {
                        throw new android.util.AndroidRuntimeException();
                    }
                    break;
                case 1:
                    launched = true;
                    Toast.makeText(this, info.getMsg() + decode("").intern() + info.getPoint(), Toast.LENGTH_SHORT).show();
                    try {
                        startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                        finish();
                    } catch (ClassNotFoundException cnfe) {
                        throw new android.util.AndroidRuntimeException();
                    }
                    break;
            }
        } else {
            // On failure the cache file is deleted, so that the next start does not replay a card
            // the server has just rejected.
            File item = new File(getCacheDir() + File.separator + decode("").intern());
            if (item.exists()) {
                item.delete();
            }
            // Before showDialogLayout has run, a failure brings up the layout; once it is on
            // screen, the error is only toasted so the user can try again.
            if (!fallbackShown) {
                showDialogLayout();
            } else {
                Toast.makeText(this, info.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

}
    /**
     * Shows a card's details in a dialog that cannot be cancelled, or toasts the server message
     * when the code is not 200; the message is built from fixed labels between the data fields.
     */
    public final void handleQuery(QueryInfo info) {
        LoadingDialog.getInstance().dismiss();
        if (info.getCode() != 200) {
            Toast.makeText(this, info.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            switch (info.getCard_type()) {
                // Type 0 shows the total minutes and the use count; type 1 below shows points
                // instead, and any other type shows nothing after the dialog is dismissed.
                case 0:
                    new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                            .setTitle(decode("").intern())
                            .setMessage(TextUtil.newBuilder(decode("").intern())
                                    .append(info.getData().getCard())
                                    .append(decode("").intern())
                                    .append(info.getData().getMac())
                                    .append(decode("").intern())
                                    .append(info.getData().getAll_minutes())
                                    .append(decode("").intern())
                                    .append(info.getData().getUse_count())
                                    .append(decode("").intern())
                                    .append(info.getData().getFrozen() == 1 ? decode("").intern() : decode("").intern()).toString())
                            .setCancelable(false)
                            .setPositiveButton(decode("").intern(), null)
                            .show();
                    break;
                case 1:
                    new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                            .setTitle(decode("").intern())
                            .setMessage(TextUtil.newBuilder(decode("").intern())
                                    .append(info.getData().getCard())
                                    .append(decode("").intern())
                                    .append(info.getData().getMac())
                                    .append(decode("").intern())
                                    .append(info.getData().getPoint())
                                    .append(decode("").intern())
                                    .append(info.getData().getFrozen() == 1 ? decode("").intern() : decode("").intern()).toString())
                            .setCancelable(false)
                            .setPositiveButton(decode("").intern(), null)
                            .show();
                    break;
            }
        }
}
    /**
     * A successful trial marks launched, toasts the message together with the granted time, and
     * enters the target; on failure it only toasts, leaving the current screen in place.
     */
    public final void handleTrial(TrialInfo info) {
        LoadingDialog.getInstance().dismiss();
        if (info.getCode() == 200) {
            launched = true;
            Toast.makeText(this, info.getMsg() + decode("").intern() + info.getTime(), Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                finish();
            } catch (ClassNotFoundException cnfe) {
                throw new android.util.AndroidRuntimeException();
            }
        } else {
            Toast.makeText(this, info.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Dismisses the loading dialog and shows the server message in a long toast; showToast below
     * does exactly the same.
     */
    public void showMessage(ApiResult result) {
        LoadingDialog.getInstance().dismiss();
        Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the verification screen for the current authmode from layout XML in the assets, or
     * from server HTML, and wires its views to the handlers in this class. Views are looked up by
     * tag rather than id, so every findViewWithTag cast assumes that the asset layout holds a view
     * of that type under that tag.
     */
    public final void showDialogLayout() {
        // Set before any branch, so that even the frozen == 2 bypass counts as having shown the
        // layout for handleLogin.
        fallbackShown = true;
        // A frozen value of 2 bypasses every check and enters the target at once.
        if (appInfo.getData().getFrozen() == 2) {
            try {
                launched = true;
                startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                finish();
            } catch (ClassNotFoundException cnfe) {
                throw new android.util.AndroidRuntimeException();
            }
            return;
        }
        // requestWindowFeature must run before setContentView, which each branch below calls, or
        // Android throws; when there is an action bar it is simply hidden instead.
        if (getActionBar() != null) {
            getActionBar().hide();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        switch (appInfo.getData().getAuthmode()) {
            case 1: {
                // Every dialog_style other than 4 uses an inflated asset layout; style 4 renders
                // the server's diy_body HTML in a WebView instead.
                if (appInfo.getData().getDialog_style() != 4) {
                    try {
                        View v = LayoutInflater.from(this).inflate(getAssets().openXmlResourceParser(decode("").intern()), null);
                        setContentView(v);
                        // The icon URL is a decoded prefix plus ico_name; the background uses
                        // bj_url when it is set and a decoded default otherwise.
                        ApiClient.loadImage((RoundImageView) v.findViewWithTag(decode("").intern()), decode("").intern() + appInfo.data.ico_name);
                        ApiClient.loadBackground(v, Utils.isEmpty(appInfo.data.bj_url) ? decode("").intern() : appInfo.getData().getBj_url());
                        TextView tv1 = (TextView) v.findViewWithTag(decode("").intern());
                        tv1.setText(appInfo.getData().getNotice());
                        Button tv2 = (Button) v.findViewWithTag(decode("").intern());
                        Button tv3 = (Button) v.findViewWithTag(decode("").intern());
                        Button tv4 = (Button) v.findViewWithTag(decode("").intern());
                        EditText etCode = (EditText) v.findViewWithTag(decode("").intern());
                        // A try_count above zero relabels the extra button, and submitTrialOrQuery
                        // applies the same test, so the label and the action always agree.
                        if (appInfo.data.try_count > 0) {
                            tv4.setText(decode("").intern());
                        }
                        // Without a weburl the purchase button is hidden, so WebPageClick cannot
                        // fire with an empty URL.
                        if (Utils.isEmpty(appInfo.data.weburl)) {
                            tv2.setVisibility(View.GONE);
                        }
                        tv4.setOnClickListener(new TrialOrQueryClick(this, etCode));
                        tv2.setOnClickListener(new WebPageClick(this));
                        tv3.setOnClickListener(new CodeSubmitClick(this, etCode));

                        // Each color is applied only when the server sent one; a non-empty value
                        // that is not a valid color string makes Color.parseColor throw
                        // IllegalArgumentException.
                        if (!Utils.isEmpty(appInfo.data.dialog_msg_color)) {
                            tv1.setTextColor(Color.parseColor(appInfo.data.dialog_msg_color));
                        }
                        if (!Utils.isEmpty(appInfo.data.dialog_confirm_color)) {
                            tv3.setTextColor(Color.parseColor(appInfo.data.dialog_confirm_color));
                        }
                        if (!Utils.isEmpty(appInfo.data.dialog_additional_color)) {
                            tv4.setTextColor(Color.parseColor(appInfo.data.dialog_additional_color));
                        }
                        if (!Utils.isEmpty(appInfo.data.dialog_cancel_color)) {
                            tv2.setTextColor(Color.parseColor(appInfo.data.dialog_cancel_color));
                        }
                    } catch (IOException ex) {
                        throw new android.util.AndroidRuntimeException();
                    }
                } else {
                    ViewGroup vg = new RelativeLayout(this);
                    vg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    WebView webView = new WebView(this);
                    WebSettings webSettings = webView.getSettings();
                    // The page gets JavaScript, window opening and file access; ScriptBridge is
                    // exposed to it under a decoded name as its way to call back into this
                    // activity.
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    webSettings.setAllowFileAccess(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webSettings.setDefaultTextEncodingName(decode("").intern());
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webView.requestFocus();
                    webView.addJavascriptInterface(new ScriptBridge(this), decode("").intern());
                    String bodyString = appInfo.getData().getDiy_body();
                    // loadDataWithBaseURL takes the base URL, the HTML body, MIME type, encoding
                    // and history URL in that order; the null history URL leaves the back history
                    // at its default.
                    webView.loadDataWithBaseURL(decode("").intern(), bodyString, decode("").intern(), decode("").intern(), null);
                    webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    vg.addView(webView);
                    setContentView(vg);
                }
                break;
            }
            case 2: {
                View v2;
                // Authmode 2 has two layouts: group_style 3 shows a styled card layout, and every
                // other style shows the share counter layout.
                if (appInfo.getData().getGroup_style() == 3) {
                    ViewGroup vg = new RelativeLayout(this);
                    try {
                        XmlPullParser parser = getAssets().openXmlResourceParser(decode("").intern());
                        // Inflating into the non-null root vg attaches the layout to it and
                        // returns vg itself, so later tag lookups search the inflated content
                        // through that root.
                        v2 = LayoutInflater.from(this).inflate(parser, vg);
                    } catch (IOException ioe) {
                        throw new android.util.AndroidRuntimeException();
                    }
                    ApiClient.loadBackground(v2, Utils.isEmpty(appInfo.data.bj_url) ? decode("").intern() : appInfo.getData().getBj_url());
                    TextView tv1 = (TextView) v2.findViewWithTag(decode("").intern());
                    tv1.setText(appInfo.data.title);
                    TextView tv2 = (TextView) v2.findViewWithTag(decode("").intern());
                    tv2.setText(appInfo.data.notice);
                    if (!Utils.isEmpty(appInfo.data.dialog_title_color)) {
                        ((TextView) v2.findViewWithTag(decode("").intern())).setTextColor(Color.parseColor(appInfo.data.dialog_title_color));
                    }
                    if (!Utils.isEmpty(appInfo.data.dialog_msg_color)) {
                        ((TextView) v2.findViewWithTag(decode("").intern())).setTextColor(Color.parseColor(appInfo.data.dialog_msg_color));
                    }
                    CardView cv1 = (CardView) v2.findViewWithTag(decode("").intern());
                    // All three cards get the same radius of 45, no elevation and no corner
                    // overlap padding; only the first gets a parsed color, the other two get 0,
                    // which is fully transparent.
                    cv1.setRadius(45.0F);
                    cv1.setCardElevation(0.0F);
                    cv1.setPreventCornerOverlap(false);
                    cv1.setCardBackgroundColor(Color.parseColor(decode("").intern()));
                    CardView cv2 = (CardView) v2.findViewWithTag(decode("").intern());
                    cv2.setRadius(45.0F);
                    cv2.setCardElevation(0.0F);
                    cv2.setPreventCornerOverlap(false);
                    cv2.setCardBackgroundColor(0);
                    CardView cv3 = (CardView) v2.findViewWithTag(decode("").intern());
                    cv3.setRadius(45.0F);
                    cv3.setCardElevation(0.0F);
                    cv3.setPreventCornerOverlap(false);
                    cv3.setCardBackgroundColor(0);
                    RoundImageView roundImageView = (RoundImageView) v2.findViewWithTag(decode("").intern());
                    // The avatar URL is qq_key placed between two decoded fragments.
                    ApiClient.loadImage(roundImageView, TextUtil.newBuilder(decode("").intern()).append(appInfo.getData().getQq_key()).append(decode("").intern()).toString());
                    ImageView imageView1 = (ImageView) v2.findViewWithTag(decode("").intern());
                    ImageView imageView2 = (ImageView) v2.findViewWithTag(decode("").intern());
                    ImageView imageView3 = (ImageView) v2.findViewWithTag(decode("").intern());

                    // The three icons come from asset files; an IOException is only printed,
                    // leaving later image views empty, while the listeners below are still
                    // attached.
                    try {
                        InputStream inputStream1 = getAssets().open(decode("").intern());
                        Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream1);
                        inputStream1.close();
                        imageView1.setImageBitmap(Bitmap.createBitmap(bitmap1));
                        InputStream inputStream2 = getAssets().open(decode("").intern());
                        Bitmap bitmap2 = BitmapFactory.decodeStream(inputStream2);
                        inputStream2.close();
                        imageView2.setImageBitmap(Bitmap.createBitmap(bitmap2));
                        InputStream inputStream3 = getAssets().open(decode("").intern());
                        Bitmap bitmap3 = BitmapFactory.decodeStream(inputStream3);
                        inputStream3.close();
                        imageView3.setImageBitmap(Bitmap.createBitmap(bitmap3));
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    // The three style-3 buttons are wired here; StyleThreeConfirmClick,
                    // StyleThreeAdditionalClick and StyleThreeCancelClick route the taps.
                    v2.findViewWithTag(decode("").intern()).setOnClickListener(new StyleThreeConfirmClick(this));
                    v2.findViewWithTag(decode("").intern()).setOnClickListener(new StyleThreeAdditionalClick(this));
                    v2.findViewWithTag(decode("").intern()).setOnClickListener(new StyleThreeCancelClick(this));
                    setContentView(v2);
                } else {
                    ViewGroup vg = new RelativeLayout(this);
                    View v;
                    try {
                        XmlPullParser xml = getAssets().openXmlResourceParser(decode("").intern());
                        v = LayoutInflater.from(this).inflate(xml, vg);
                    } catch (IOException ex) {
                        throw new android.util.AndroidRuntimeException();
                    }
                    // Unlike the style-3 branch, this one has no default background and loads
                    // nothing when bj_url is empty.
                    if (!Utils.isEmpty(appInfo.data.bj_url)) {
                        ApiClient.loadBackground(v, appInfo.getData().getBj_url());
                    }
                    if (!Utils.isEmpty(appInfo.data.dialog_title_color)) {
                        ((TextView) v.findViewWithTag(decode("").intern())).setTextColor(Color.parseColor(appInfo.data.dialog_title_color));
                    }
                    if (!Utils.isEmpty(appInfo.data.dialog_msg_color)) {
                        ((TextView) v.findViewWithTag(decode("").intern())).setTextColor(Color.parseColor(appInfo.data.dialog_msg_color));
                    }
                    // The confirm color is applied to two views, both looked up under decoded
                    // tags.
                    if (!Utils.isEmpty(appInfo.data.dialog_confirm_color)) {
                        ((TextView) v.findViewWithTag(decode("").intern())).setTextColor(Color.parseColor(appInfo.data.dialog_confirm_color));
                        ((TextView) v.findViewWithTag(decode("").intern())).setTextColor(Color.parseColor(appInfo.data.dialog_confirm_color));
                    }
                    if (!Utils.isEmpty(appInfo.data.dialog_additional_color)) {
                        ((TextView) v.findViewWithTag(decode("").intern())).setTextColor(Color.parseColor(appInfo.data.dialog_additional_color));
                    }
                    if (!Utils.isEmpty(appInfo.data.dialog_cancel_color)) {
                        ((TextView) v.findViewWithTag(decode("").intern())).setTextColor(Color.parseColor(appInfo.data.dialog_cancel_color));
                    }
                    ((TextView) v.findViewWithTag(decode("").intern())).setText(appInfo.data.title);
                    ((TextView) v.findViewWithTag(decode("").intern())).setText(appInfo.data.notice);
                    ((TextView) v.findViewWithTag(decode("").intern())).setText(TextUtil.newBuilder(decode("").intern()).append(prefs.getInt(decode("").intern(), 0)).append(decode("").intern()).append(appInfo.getData().getShare_count()).append(decode("").intern()).toString());
                    // Two rounded drawables are built in code, one filled with a parsed color and
                    // one with a 3-pixel opaque white stroke.
                    GradientDrawable gd1 = new GradientDrawable();
                    gd1.setCornerRadius(100F);
                    gd1.setColor(Color.parseColor(decode("").intern()));
                    v.findViewWithTag(decode("").intern()).setBackground(gd1);
                    GradientDrawable gd2 = new GradientDrawable();
                    gd2.setCornerRadius(50F);
                    gd2.setStroke(3, 0xFFFFFFFF);
                    v.findViewWithTag(decode("").intern()).setBackground(gd2);
                    TextView textView1 = (TextView) v.findViewWithTag(decode("").intern());
                    TextView textView2 = (TextView) v.findViewWithTag(decode("").intern());
                    TextView textView3 = (TextView) v.findViewWithTag(decode("").intern());
                    // Once the stored count reaches share_count the label is replaced, matching
                    // the test that checkShareAndEnter and shareOrEnter use to let the user in.
                    if (prefs.getInt(decode("").intern(), 0) >= appInfo.getData().getShare_count()) {
                        ((TextView) v.findViewWithTag(decode("").intern())).setText(decode("").intern());
                    }
                    v.findViewWithTag(decode("").intern()).setOnClickListener(new ShareConfirmClick(this));
                    textView1.setOnClickListener(new ShareFirstButtonClick(this));
                    textView2.setOnClickListener(new ShareSecondButtonClick(this));
                    textView3.setOnClickListener(new ShareThirdButtonClick(this));
                    // Each button gets its own ColorTouchListener, which darkens the text while it
                    // is pressed and, by returning false, still lets the click listener run.
                    textView1.setOnTouchListener(new ColorTouchListener());
                    textView2.setOnTouchListener(new ColorTouchListener());
                    textView3.setOnTouchListener(new ColorTouchListener());
                    ApiClient.loadImage((RoundImageView) v.findViewWithTag(decode("").intern()), TextUtil.newBuilder(decode("").intern()).append(appInfo.getData().getQq_key()).append(decode("").intern()).toString());
                    setContentView(v);
                }
                break;
            }
            // Authmode 3 is an account screen with four tabs: a header layout plus four panels
            // that the showPanel methods swap into llLayout, with panelA shown first.
            case 3: {
                View v2;
                try {
                    v2 = LayoutInflater.from(this).inflate(getAssets().openXmlResourceParser(decode("").intern()), null);
                } catch (IOException ioe) {
                    throw new android.util.AndroidRuntimeException();
                }
                ((TextView) v2.findViewWithTag(decode("").intern())).setText(appInfo.data.title);
                ((TextView) v2.findViewWithTag(decode("").intern())).setText(appInfo.data.notice);
                // Selecting a view is what starts the scrolling of a TextView set to marquee
                // ellipsizing.
                v2.findViewWithTag(decode("").intern()).setSelected(true);
                LinearLayout llLayout = (LinearLayout) v2.findViewWithTag(decode("").intern());

                try {
                    // All four panels are inflated without a parent so that they can be added to
                    // and removed from llLayout freely later.
                    panelB = LayoutInflater.from(this).inflate(getAssets().openXmlResourceParser(decode("").intern()), null);
                    panelC = LayoutInflater.from(this).inflate(getAssets().openXmlResourceParser(decode("").intern()), null);
                    panelD = LayoutInflater.from(this).inflate(getAssets().openXmlResourceParser(decode("").intern()), null);
                    panelA = LayoutInflater.from(this).inflate(getAssets().openXmlResourceParser(decode("").intern()), null);
                } catch (IOException ex) {
                    throw new android.util.AndroidRuntimeException();
                }
                llLayout.addView(panelA);
                TextView tv1 = (TextView) v2.findViewWithTag(decode("").intern());
                TextView tv2 = (TextView) v2.findViewWithTag(decode("").intern());
                TextView tv3 = (TextView) v2.findViewWithTag(decode("").intern());
                TextView tv4 = (TextView) v2.findViewWithTag(decode("").intern());
                View view1 = v2.findViewWithTag(decode("").intern());
                View view2 = v2.findViewWithTag(decode("").intern());
                View view3 = v2.findViewWithTag(decode("").intern());
                View view4 = v2.findViewWithTag(decode("").intern());
                // Each tab listener receives the shared container and all four text and indicator
                // pairs, with its own pair first; for example, SecondTabClick passes tv2 and view2
                // ahead of tv1, tv3 and tv4.
                v2.findViewWithTag(decode("").intern()).setOnClickListener(new FirstTabClick(this, llLayout, tv1, view1, tv2, view2, tv3, view3, tv4, view4));v2.findViewWithTag(decode("").intern()).setOnClickListener(new SecondTabClick(this, llLayout, tv2, view2, tv1, view1, tv3, view3, tv4, view4));v2.findViewWithTag(decode("").intern()).setOnClickListener(new ThirdTabClick(this, llLayout, tv3, view3, tv2, view2, tv1, view1, tv4, view4));v2.findViewWithTag(decode("").intern()).setOnClickListener(new FourthTabClick(this, llLayout, tv4, view4, tv2, view2, tv3, view3, tv1, view1));
                EditText etAccountA = (EditText) panelA.findViewWithTag(decode("").intern());
                EditText etPasswordA = (EditText) panelA.findViewWithTag(decode("").intern());
                rememberCheckBox = (CheckBox) panelA.findViewWithTag(decode("").intern());
                TextView tvForgetPwd = (TextView) panelA.findViewWithTag(decode("").intern());
                // LoginClick receives the password field before the account field, the order in
                // which submitLogin reads them.
                panelA.findViewWithTag(decode("").intern()).setOnClickListener(new LoginClick(this, etPasswordA, etAccountA));
                tvForgetPwd.setOnClickListener(new ForgetPasswordClick(this));
                EditText etAccountD = (EditText) panelD.findViewWithTag(decode("").intern());
                EditText etPasswordD = (EditText) panelD.findViewWithTag(decode("").intern());
                EditText etPasswordD2 = (EditText) panelD.findViewWithTag(decode("").intern());
                panelD.findViewWithTag(decode("").intern()).setOnClickListener(new RegisterClick(this, etAccountD, etPasswordD, etPasswordD2));
                EditText tvAccountB = (EditText) panelB.findViewWithTag(decode("").intern());
                EditText tvCodeB = (EditText) panelB.findViewWithTag(decode("").intern());
                panelB.findViewWithTag(decode("").intern()).setOnClickListener(new AccountPanelFirstClick(this, tvAccountB, tvCodeB));
                panelB.findViewWithTag(decode("").intern()).setOnClickListener(new AccountPanelSecondClick(this, tvAccountB, tvCodeB));
                panelB.findViewWithTag(decode("").intern()).setOnClickListener(new AccountPanelThirdClick(this));
                EditText etAccountC = (EditText) panelC.findViewWithTag(decode("").intern());
                EditText etPasswordC = (EditText) panelC.findViewWithTag(decode("").intern());
                panelC.findViewWithTag(decode("").intern()).setOnClickListener(new PathPanelClick(this, etAccountC, etPasswordC));
                // When a stored remember flag is true, a stored account and password prefill the
                // login panel and the box is checked; saveLoginAndEnter writes an account, a
                // password and the check box state after a login succeeds.
                boolean remember = getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE).getBoolean(decode("").intern(), false);
                if (remember) {
                    String account = getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE).getString(decode("").intern(), null);
                    String pass = getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE).getString(decode("").intern(), null);
                    if (Utils.isEmpty(account) || Utils.isEmpty(pass)) {
                        return;
                    }
                    etAccountA.setText(account);
                    etPasswordA.setText(pass);
                    rememberCheckBox.setChecked(true);
                } else {
                    // Without the flag only the account is prefilled; a missing value arrives as
                    // the null default, which leaves the field empty.
                    etAccountA.setText(getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE).getString(decode("").intern(), null));
                }
                setContentView(v2);
                break;
            }
            default:
                // An authmode that has no layout ends the whole process.
                System.exit(0);
        }
        // Applies the app-wide hooks to this activity with the current app info; onActivityCreated
        // does the same for every activity created later.
        ActivityHooks.apply(appInfo, this);
    }

    public void requestStoragePermission(DialogInterface d, int w) {
        // The permission requested depends on whether the device runs API level 29; request code
        // 100 is the one onRequestPermissionsResult reacts to.
        requestPermissions(new String[]{Build.VERSION.SDK_INT == 29 ? decode("").intern() : decode("").intern()}, 100);
    }

    public void joinQqGroup(View view) {
        // The URI is group_key between two decoded fragments, opened through an intent action;
        // openGroupUrl below builds the same URI.
        Uri uri = Uri.parse(TextUtil.newBuilder(decode("").intern()).append(appInfo.data.group_key).append(decode("").intern()).toString());
        startActivity(new Intent(decode("").intern(), uri));
    }

    /**
     * A try_count above zero makes the button request a trial for this device, with TrialCallback
     * handling the reply; otherwise it queries the trimmed code, and an empty code returns without
     * any request.
     */
    public void submitTrialOrQuery(EditText editText, View view) {
        if(appInfo.data.try_count > 0) {
            LoadingDialog.getInstance().show(this, decode("").intern());
            ApiClient.trial(new TrialCallback(this), Utils.getDeviceId((Context) this));
        }else{
            String code = editText.getText().toString().trim();
            if (code.isEmpty()) return;
            ApiClient.queryCard(new QueryCallback(this), code);
        }
    }

    /**
     * Both fields must hold text; the values go to ApiClient.submitAccount in the order given,
     * with the reply going to AccountSubmitCallback.
     */
    public void submitAccount(EditText editText, EditText editText2, View view) {
        if (TextUtil.isEmpty(editText) || TextUtil.isEmpty(editText2)) {
            return;
        } else {
            LoadingDialog.getInstance().show(this, decode("").intern());
            ApiClient.submitAccount(new AccountSubmitCallback(this), editText.getText().toString(), editText2.getText().toString());
        }
    }

    /**
     * Same swap as showPanelA but leaves panelD in the container; the first pair passed is again
     * the selected tab.
     */
    public void showPanelD(LinearLayout linearLayout, TextView textView, View view, TextView textView2, View view2, TextView textView3, View view3, TextView textView4, View view4, View view5) {
        linearLayout.removeViewInLayout(panelA);
        linearLayout.removeViewInLayout(panelD);
        linearLayout.removeViewInLayout(panelB);
        linearLayout.removeViewInLayout(panelC);
        linearLayout.addView(panelD);

        textView.setTextColor(Color.parseColor(decode("").intern()));
        view.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView2.setTextColor(Color.parseColor(decode("").intern()));
        view2.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView3.setTextColor(Color.parseColor(decode("").intern()));
        view3.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView4.setTextColor(Color.parseColor(decode("").intern()));
        view4.setBackgroundColor(Color.parseColor(decode("").intern()));
    }

    /**
     * Adapter for a callback: forwards the reply unchanged to handleLogin.
     */
    public void onLoginInfo(LoginInfo info) {
        handleLogin(info);
    }

    /**
     * Forwards to handleQuery, which dismisses the loading dialog and shows the result.
     */
    public void onQueryInfo(QueryInfo info) {
        handleQuery(info);
    }

    /**
     * Forwards to handleTrial, which enters the target on a 200 reply.
     */
    public void onTrialInfo(TrialInfo info) {
        handleTrial(info);
    }

    /**
     * A 200 reply opens a light dialog with the message, a 404 shows a toast, and any other code
     * only dismisses the loading dialog.
     */
    public void showNotice(ApiResult result) {
        LoadingDialog.getInstance().dismiss();
        switch (result.getCode()) {
            case 200:
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(decode("").intern()).setMessage(result.getMsg()).setPositiveButton(decode("").intern(), null).show();
                break;
            case 404:
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Adds one to the stored share count. Because apply updates the in-memory preferences at once,
     * the read for the toast already sees the new value: with 1 stored and share_count 3, it
     * writes 2 and reports 2 of 3.
     */
    public void recordShare() {
        prefsEditor.putInt(decode("").intern(), prefs.getInt(decode("").intern(), 0) + 1).apply();
        Toast.makeText(this, decode("").intern() + prefs.getInt(decode("").intern(), 0) + decode("").intern() + appInfo.data.share_count + decode("").intern(), Toast.LENGTH_LONG).show();
    }

    /**
     * Enters the target once the stored count reaches share_count; with share_count 3, a count of
     * 3 enters, while 2 opens a dialog whose negative button starts another share through
     * ShareRequestClick.
     */
    public void checkShareAndEnter(View view) {
        int i1 = prefs.getInt(decode("").intern(), 0);
        int share_count = appInfo.getData().getShare_count();
        if (i1 >= share_count) {
            try {
                launched = true;
                startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                finish();
            } catch (ClassNotFoundException cnfe) {
                throw new android.util.AndroidRuntimeException();
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(decode("").intern())
                    .setMessage(TextUtil.newBuilder(decode("").intern())
                            .append(appInfo.data.share_count)
                            .append(decode("").intern()).append(prefs.getInt(decode("").intern(), 0)).append(decode("").intern()).toString())
                    .setPositiveButton(decode("").intern(), null)
                    .setNegativeButton(decode("").intern(), new ShareRequestClick(this))
                    .show();
        }
    }

    /**
     * Both fields must hold text; they are sent in the order given, with the reply going to
     * PasswordSubmitCallback.
     */
    public void submitPassword(EditText editText, EditText editText2, View view) {
        if (TextUtil.isEmpty(editText) || TextUtil.isEmpty(editText2)) {
            return;
        }
        LoadingDialog.getInstance().show(this, decode("").intern());
        ApiClient.submitPassword(new PasswordSubmitCallback(this), editText.getText().toString(), editText2.getText().toString());
    }

    /**
     * Same swap as showPanelA but leaves panelB in the container.
     */
    public void showPanelB(LinearLayout linearLayout, TextView textView, View view, TextView textView2, View view2, TextView textView3, View view3, TextView textView4, View view4, View view5) {
        linearLayout.removeViewInLayout(panelA);
        linearLayout.removeViewInLayout(panelD);
        linearLayout.removeViewInLayout(panelB);
        linearLayout.removeViewInLayout(panelC);
        linearLayout.addView(panelB);

        textView.setTextColor(Color.parseColor(decode("").intern()));
        view.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView2.setTextColor(Color.parseColor(decode("").intern()));
        view2.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView3.setTextColor(Color.parseColor(decode("").intern()));
        view3.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView4.setTextColor(Color.parseColor(decode("").intern()));
        view4.setBackgroundColor(Color.parseColor(decode("").intern()));
    }

    /**
     * A second callback entry point that also forwards the reply to handleLogin.
     */
    public void onLoginInfoAlt(LoginInfo info) {
        handleLogin(info);
    }

    /**
     * Same behavior as showMessage: dismiss the dialog, then show the message in a long toast.
     */
    public void showToast(ApiResult result) {
        LoadingDialog.getInstance().dismiss();
        Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
    }

    /**
     * Same increment and toast as recordShare, reached through ShareCountTaskAlt, which
     * shareOrEnter schedules.
     */
    public void recordShareAlt() {
        prefsEditor.putInt(decode("").intern(), prefs.getInt(decode("").intern(), 0) + 1).apply();
        Toast.makeText(this, decode("").intern() + prefs.getInt(decode("").intern(), 0) + decode("").intern() + appInfo.data.share_count + decode("").intern(), Toast.LENGTH_LONG).show();
    }

    /**
     * Combines the gate and the share: at or above share_count it enters the target; below it
     * sends the same fixed share intent as shareApp and schedules ShareCountTaskAlt 7000 ms later.
     */
    public void shareOrEnter(View view) {
        if (prefs.getInt(decode("").intern(), 0) >= appInfo.data.share_count) {
            try {
                launched = true;
                startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                finish();
            } catch (ClassNotFoundException cnfe) {
                throw new android.util.AndroidRuntimeException();
            }
        } else {
            Intent si = new Intent(decode("").intern());
            si.setType(decode("").intern());
            si.putExtra(decode("").intern(), decode("").intern());
            si.putExtra(decode("").intern(), appInfo.data.share_msg);
            si.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            si.setComponent(new ComponentName(decode("").intern(), decode("").intern()));
            startActivity(si);
            Handler handler = new Handler();
            handler.postDelayed(new ShareCountTaskAlt(this), 7000);
        }
    }

    /**
     * Both fields must hold text; they are sent in the order given, with the reply going to
     * ResetSubmitCallback.
     */
    public void submitReset(EditText editText, EditText editText2, View view) {
        if (TextUtil.isEmpty(editText) || TextUtil.isEmpty(editText2)) {
            return;
        }
        LoadingDialog.getInstance().show(this, decode("").intern());
        ApiClient.submitReset(new ResetSubmitCallback(this), editText.getText().toString(), editText2.getText().toString());
    }

    /**
     * Same swap as showPanelA but leaves panelC in the container.
     */
    public void showPanelC(LinearLayout linearLayout, TextView textView, View view, TextView textView2, View view2, TextView textView3, View view3, TextView textView4, View view4, View view5) {
        linearLayout.removeViewInLayout(panelA);
        linearLayout.removeViewInLayout(panelD);
        linearLayout.removeViewInLayout(panelB);
        linearLayout.removeViewInLayout(panelC);
        linearLayout.addView(panelC);

        textView.setTextColor(Color.parseColor(decode("").intern()));
        view.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView2.setTextColor(Color.parseColor(decode("").intern()));
        view2.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView3.setTextColor(Color.parseColor(decode("").intern()));
        view3.setBackgroundColor(Color.parseColor(decode("").intern()));
        textView4.setTextColor(Color.parseColor(decode("").intern()));
        view4.setBackgroundColor(Color.parseColor(decode("").intern()));
    }

    /**
     * On success it saves the account, the password and the remember state from submitLogin and
     * rememberCheckBox, then enters the target; a 404 only toasts, and other codes only dismiss
     * the loading dialog.
     */
    public void saveLoginAndEnter(LoginInfo info) {
        LoadingDialog.getInstance().dismiss();
        switch (info.getCode()) {
            case 200:
                getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE).edit()
                        .putString(decode("").intern(), account)
                        .putString(decode("").intern(), password).putBoolean(decode("").intern(), rememberCheckBox.isChecked())
                        .apply();
                launched = true;
                Toast.makeText(this, info.getMsg() + decode("").intern() + info.getTime(), Toast.LENGTH_LONG).show();
                try {
                    startActivity(new Intent(this, Class.forName(LaunchConfig.properties.getProperty(decode("").intern()))));
                    finish();
                } catch (ClassNotFoundException cnfe) {
                    throw new android.util.AndroidRuntimeException();
                }
                break;
            case 404:
                Toast.makeText(this, info.getMsg(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Builds the same group_key URI as joinQqGroup and opens it through an intent action.
     */
    public void openGroupUrl(View view) {
        Uri uri = Uri.parse(TextUtil.newBuilder(decode("").intern()).append(appInfo.data.group_key).append(decode("").intern()).toString());
        startActivity(new Intent(decode("").intern(), uri));
    }

    /**
     * Reports a login reply without entering: a 200 toasts the message with the time, and a 404
     * toasts the message alone.
     */
    public void showLoginResult(LoginInfo info) {
        LoadingDialog.getInstance().dismiss();
        switch (info.getCode()) {
            case 200:
                Toast.makeText(this, info.getMsg() + decode("").intern() + info.getTime(), Toast.LENGTH_LONG).show();
                break;
            case 404:
                Toast.makeText(this, info.getMsg(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Same URI and intent as openQqUrl.
     */
    public void openQqUrlAlt(View view) {
        Uri uri = Uri.parse(TextUtil.newBuilder(decode("").intern()).append(appInfo.data.qq_key).toString());
        startActivity(new Intent(decode("").intern(), uri));
    }

    /**
     * Forwards to handleLogin, whose failure path depends on whether the layout has already been
     * shown.
     */
    public void retryLogin(LoginInfo info) {
        handleLogin(info);
    }

    /**
     * Opens more_url as given, without the empty check that openWebUrl performs.
     */
    public void openMoreUrl(View view) {
        Uri uri = Uri.parse(appInfo.data.more_url);
        startActivity(new Intent(decode("").intern(), uri));
    }

    /**
     * The positive button only closes the dialog; the negative button checks the input through
     * InputCheckClick, and setCancelable(false) means one of the two must be pressed.
     */
    public void showInputDialog(View v) {
        EditText input = new EditText(this);
        input.setHint(decode("").intern());
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(decode("").intern())
                .setCancelable(false)
                .setView(input)
                .setPositiveButton(decode("").intern(), null)
                .setNegativeButton(decode("").intern(), new InputCheckClick(this, input))
                .show();
    }

    /**
     * Toasts a notice when weburl is empty instead of trying to parse it; otherwise it opens the
     * URL through an intent action.
     */
    public void openWebUrl(View v) {
        if (Utils.isEmpty(appInfo.getData().getWeburl())) {
            Toast.makeText(this, decode("").intern(), Toast.LENGTH_LONG).show();
        } else {
            Uri uri = Uri.parse(appInfo.data.weburl);
            startActivity(new Intent(decode("").intern(), uri));
        }
    }

    /**
     * Opens weburl without checking it; the authmode 1 layout hides its button when weburl is
     * empty.
     */
    public void openWebUrlAlt(View view) {
        Uri uri = Uri.parse(appInfo.data.weburl);
        startActivity(new Intent(decode("").intern(), uri));
    }

    /**
     * Registered in onCreate, so it applies ActivityHooks with the static appInfo to every
     * activity the application creates afterwards, including the target; until onAppInfoLoaded
     * runs, appInfo is still null.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {ActivityHooks.apply(appInfo, activity);}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with the Application makes onActivityCreated fire for activities created
        // after this one, not just for this activity itself.
        getApplication().registerActivityLifecycleCallbacks(this);
        // LaunchConfig.properties is shared static state; it is created here only if absent, and
        // three entries are then set, among them the ones read as the target class name.
        if (LaunchConfig.properties == null) {
            LaunchConfig.properties = new Properties();
        }
        LaunchConfig.properties.setProperty(decode("").intern(), decode("").intern());
        LaunchConfig.properties.setProperty(decode("").intern(), decode("").intern());
        LaunchConfig.properties.setProperty(decode("").intern(), decode("").intern());
        System.out.println(decode("").intern());
        // Without a device id, a dialog that cannot be cancelled asks for permission through
        // PermissionRequestClick; with one, verification starts immediately.
        if (Utils.isEmpty(Utils.getDeviceId((Context) this))) {
            new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(decode("").intern())
                    .setMessage(decode("").intern())
                    .setCancelable(false)
                    .setPositiveButton(decode("").intern(), new PermissionRequestClick(this))
                    .show();
        } else {
            launchNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        if (code == 100) {
            // An interrupted request answers with no results, and a denial that is not to be
            // asked again shows no rationale: both go on to the device id check.
            if (grantResults.length > 0 && grantResults[0] == -1 && shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissions(new String[]{Build.VERSION.SDK_INT == 29 ? decode("").intern() : decode("").intern()}, 100);
            } else {
                // If the device id is still unavailable, the dialog's only button ends the process
                // through ExitClick.
                if (Utils.isEmpty(Utils.getDeviceId((Context) this))) {
                    new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle(decode("").intern())
                            .setMessage(decode("").intern())
                            .setCancelable(false)
                            .setPositiveButton(decode("").intern(), ExitClick.INSTANCE)
                            .show();
                } else {
                    launchNext();
                }
            }
        }
    }
    /**
     * Dialog callback shape; it ends the whole process regardless of which button was pressed.
     */
    public static void exitApp(DialogInterface d, int w) {
        System.exit(0);
    }
    /**
     * Touch feedback for the share buttons: ACTION_DOWN turns the text black and ACTION_UP
     * restores a parsed color; it assumes the view is a TextView.
     */
    public class ColorTouchListener implements View.OnTouchListener {
        private static String touchDecode(String input) {
            StringBuilder buffer = new StringBuilder();
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        buffer.append((char) (chars[i] ^ 0x3d370));
                        break;
                    case 1:
                        buffer.append((char) (chars[i] ^ 0x5853d36d));
                        break;
                    case 2:
                        buffer.append((char) (chars[i] ^ 0x1c072819));
                        break;
                    case 3:
                        buffer.append((char) ~chars[i]);
                        break;
                }
            }
            return buffer.toString();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((TextView) view).setTextColor(Color.BLACK);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ((TextView) view).setTextColor(Color.parseColor(touchDecode("").intern()));
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs after the color change.
            return false;
        }
    }

    /**
     * Object that showDialogLayout hands to the WebView. Methods marked with JavascriptInterface
     * are called on a WebView background thread, so the ones that touch the UI post their work to
     * a Handler on the main looper.
     */
    public class ScriptBridge {

        public Activity ctx;

        public Handler handler;

        public ScriptBridge(Activity activity){
            ctx = activity;
            // Bound to the main looper explicitly because the bridge methods run on a thread that
            // has no looper of its own.
            handler = new Handler(Looper.getMainLooper());
        }

        private static String bridgeDecode(String input) {
            StringBuilder buffer = new StringBuilder();
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        buffer.append((char) (chars[i] ^ 0x197d3));
                        break;
                    case 1:
                        buffer.append((char) (chars[i] ^ 0x565a4b22));
                        break;
                    case 2:
                        buffer.append((char) (chars[i] ^ 0xeceede18));
                        break;
                    case 3:
                        buffer.append((char) ~chars[i]);
                        break;
                }
            }
            return buffer.toString();
        }

        @JavascriptInterface
        public String GetTitle() {
            // Each getter reads the static appInfo, so the page sees the same data the native
            // layouts use.
            return appInfo.getData().getTitle();
        }

        @JavascriptInterface
        public String GetNotice() {
            return appInfo.getData().getNotice();
        }

        @JavascriptInterface
        public boolean Is_Trial() {
            // Mirrors the native trial test: a try_count above zero.
            return appInfo.getData().getTry_count() > 0;
        }

        @JavascriptInterface
        public boolean Is_Pay() {
            // True when a purchase URL exists, which is the same test that hides the native
            // purchase button.
            return !Utils.isEmpty(appInfo.getData().getWeburl());
        }
        @JavascriptInterface
        public void Verify(String ka) {
            // An empty code is ignored; otherwise BridgeVerifyTask does the work on the main
            // thread.
            if (!Utils.isEmpty(ka)) {
                handler.post(new BridgeVerifyTask(this, ka));
            }
        }
        @JavascriptInterface
        public void Trial() {
            LoadingDialog.getInstance().show(ctx, bridgeDecode("").intern());
            // The trial reply goes to BridgeTrialCallback and from there, through deliverTrial, to
            // handleTrial.
            ApiClient.trial(new BridgeTrialCallback(this), Utils.getDeviceId((Context) ctx));
        }
        @JavascriptInterface
        public void Query(String ka) {
            if (!Utils.isEmpty(ka)) {
                handler.post(new BridgeQueryTask(this, ka));
            }
        }
        @JavascriptInterface
        public void Pay() {
            handler.post(new BridgePayTask(this));
        }

        /**
         * Opens weburl through an intent action from the stored activity.
         */
        public void openWeb() {
            Uri uri = Uri.parse(appInfo.getData().getWeburl());
            ctx.startActivity(new Intent(bridgeDecode("").intern(), uri));
        }

        /**
         * Shows the loading dialog and sends the card with the device id; the reply reaches
         * handleLogin through BridgeVerifyCallback, deliverLogin and dispatchLogin.
         */
        public void verifyCode(String code) {
            LoadingDialog.getInstance().show(ctx, bridgeDecode("").intern());
            ApiClient.cardLogin(new BridgeVerifyCallback(this), code, Utils.getDeviceId((Context) ctx));
        }

        /**
         * Sends the card query; the reply reaches handleQuery through BridgeQueryCallback,
         * deliverQuery and dispatchQuery.
         */
        public void queryCode(String code) {
            LoadingDialog.getInstance().show(ctx, bridgeDecode("").intern());
            ApiClient.queryCard(new BridgeQueryCallback(this), code);
        }
        public void deliverLogin(LoginInfo info) {
            // VerifyActivity.this is the enclosing activity of this inner class, so replies reach
            // the same instance that built the WebView.
            dispatchLogin(VerifyActivity.this, info);
        }

        public void deliverTrial(TrialInfo info) {
            dispatchTrial(VerifyActivity.this, info);
        }

        public void deliverQuery(QueryInfo info) {
            dispatchQuery(VerifyActivity.this, info);
        }
    }

    /**
     * Static entry point that lets a caller holding only an activity reference reach handleLogin.
     */
    public static void dispatchLogin(VerifyActivity activity, LoginInfo info) {
        activity.handleLogin(info);
    }

    /**
     * Static entry point to handleTrial for a given activity.
     */
    public static void dispatchTrial(VerifyActivity activity, TrialInfo info) {
        activity.handleTrial(info);
    }

    /**
     * Static entry point to handleQuery for a given activity.
     */
    public static void dispatchQuery(VerifyActivity activity, QueryInfo info) {
        activity.handleQuery(info);
    }
}
