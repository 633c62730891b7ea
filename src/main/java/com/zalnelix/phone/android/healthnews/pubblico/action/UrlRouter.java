package com.zalnelix.phone.android.healthnews.pubblico.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zalnelix.phone.android.healthnews.pubblico.activity.WebActivity;
import com.zalnelix.phone.android.healthnews.pubblico.exception.RouteException;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come from from(), one per dispatch, holding only the Activity used to start intents.
 */
public class UrlRouter {
    private Activity activity;

    private UrlRouter(Activity activity) {
        this.activity = activity;
    }

    public static UrlRouter from(Activity activity) {
        return new UrlRouter(activity);
    }

    public void dispatch(String rule) throws RouteException {
        String schemeName = "news://";
        String schemeName2 = "yaodian://";
        String TYPE = "type=";
        rule = rule.replace(schemeName, "");
        rule = rule.replace(schemeName2, "");
        Logger2.info("rule========" + rule);
        String[] arg = rule.split("\\?");
        if (arg.length <= 1) {
            throw new RouteException(2);
        }

        String[] types = arg[0].split("=");
        String typeValue = "";
        // A first segment without '=' leaves typeValue empty, so dispatch returns without
        // launching anything or throwing.
        if (types.length > 1) {
            typeValue = types[1];
        }

        Logger2.info("typeValue:" + typeValue);

        if (StringUtil2.isValid(typeValue, true)) {
            try {
                if ("app".equals(typeValue)) {
                    // Only arg[0] decided the type, so any later '?' in the rule stays in param;
                    // replace removes every occurrence of the "type=app?" text.
                    String param = rule.replace(TYPE + "app?", "");
                    openApp(param);
                } else if ("web".equals(typeValue)) {
                    String param = rule.replace(TYPE + "web?", "");
                    openWeb(param);
                } else if ("url".equals(typeValue)) {
                    String param = rule.replace(TYPE + "url?", "");
                    openUrl(param);
                } else {
                    throw new RouteException(1);
                }
            } catch (RouteException re) {
                throw new RouteException(3);
            }
        }

    }

    private void openUrl(String param) throws RouteException {
        String[] urls = param.split("=");
        if (urls.length <= 1) {
            throw new RouteException();
        }
        Uri uri = Uri.parse(param.replace("url=",""));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new RouteException();
        }
    }

    /**
     * Everything after removing "params=" must parse as a JSON object. Each key becomes a String
     * extra on WebActivity, with optString turning non-string values into their text form.
     * startActivity here is not wrapped in a catch.
     */
    private void openWeb(String param) throws RouteException {
        if (!StringUtil2.isValid(param, true)) {
            throw new RouteException();
        }

        String[] params = param.split("=");
        if (params.length <= 1) {
            throw new RouteException();
        }

        JSONObject jParam;
        try {
            jParam = new JSONObject(param.replace("params=", ""));
        } catch (JSONException e) {
            throw new RouteException();
        }

        Intent intent = new Intent(activity, WebActivity.class);

        Iterator<String> it = jParam.keys();
        while (it.hasNext()) {
            String key = it.next();
            String value;
            value = jParam.optString(key, "");
            intent.putExtra(key, value);
        }

        activity.startActivity(intent);
    }

    /**
     * Expects "class=<name>?params={json}". For "class=a.B?params={"id":"5"}", paramsArray[0] is
     * "class=a.B" and pkg is "a.B". Removing "class=a.B?" leaves "params={...}", and removing the
     * text before the first '=' plus that '=' leaves the JSON. The key names before each '=' are
     * never checked.
     */
    private void openApp(String param) throws RouteException {
        String[] paramsArray = param.split("\\?");
        if (paramsArray.length <= 1) {
            throw new RouteException();
        }

        String[] CLASS = paramsArray[0].split("=");
        if (CLASS.length <= 1) {
            throw new RouteException();
        }

        String pkg = CLASS[1];
        if (!StringUtil2.isValid(pkg, true)) {
            throw new RouteException();
        }

        param = param.replace(paramsArray[0] + "?", "");
        paramsArray = param.split("=");
        if (paramsArray.length <= 1) {
            throw new RouteException();
        }

        param = param.replace(paramsArray[0] + "=", "");
        JSONObject jParam;
        try {
            jParam = new JSONObject(param);
        } catch (JSONException e) {
            throw new RouteException();
        }

        // Only three names launch anything. Any other name passes all parsing and then returns
        // silently. This branch starts a class by name inside this app's package, and all JSON
        // keys go along as String extras.
        if (pkg.equals("com.zalnelix.phone.android.info.activity.InfoDetail")) {
            Intent intent = new Intent();
            intent.setClassName(activity,
                    "com.zalnelix.phone.android.healthnews.info.activity.InfoDetail");

            Iterator<String> it = jParam.keys();
            String key;
            String value;
            while (it.hasNext()) {
                key = it.next();
                value = jParam.optString(key, "");
                intent.putExtra(key, value);
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                throw new RouteException();
            }

        } else if (pkg.equals("com.zalnelix.phone.android.mall.activity.DrugDetailInfo")) {
            Intent intent = new Intent(activity, WebActivity.class);
            String key;
            Iterator<String> it = jParam.keys();
            while (it.hasNext()) {

                key = it.next();
                if (key.equals("drug_id")) {
                    intent.putExtra("url", "http://health.example/html/symptom/detail/yaopin.php?id="
                            + jParam.optString("drug_id", ""));
                }

                if (key.equals("drug_title")) {
                    intent.putExtra("title", jParam.optString("drug_title", ""));
                }

            }

            activity.startActivity(intent);
        } else if (pkg.equals("com.zalnelix.phone.android.guide.activity.DeseaseDetailInfo")) {
            Intent intent = new Intent(activity, WebActivity.class);

            String key;
            Iterator<String> it = jParam.keys();
            while (it.hasNext()) {

                key = it.next();
                if (key.equals("symptom_id")) {
                    intent.putExtra("url", "http://health.example/html/symptom/detail/jibing.php?id="
                            + jParam.optString("symptom_id", ""));
                }

                if (key.equals("symptom_title")) {
                    intent.putExtra("title", jParam.optString("symptom_title", ""));
                }

            }

            activity.startActivity(intent);
        }

    }

}
