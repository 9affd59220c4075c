/*
 * Reads the call list once, runs each call as a reflective invocation of a static PolyProxy
 * method, lets the main looper run what that call posted, then prints the player's view tree. call
 * picks the method and turns the words into arguments, and describe walks the views recursively.
 * MainActivity must be set up first, because Activity arguments and the described view both come
 * from PolyProxy.
 */
package com.belvilin.ads.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilin.ads.unity.MainActivity;
import com.belvilin.ads.unity.PolyProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * Plays Unity's part: starts MainActivity, then makes the PolyProxy calls in the system property
 * "calls" ("name arg arg; name ..."; an Activity argument is written "activity") and prints the
 * views in the Unity player view after each one. What Unity receives and the Android log print as
 * they come.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no property, the default "" splits into one empty call, which the check below
        // skips. "closeFeedAd banner; ReshowRewardAd activity" gives two calls.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + call.trim());
            call(words);
            // Runs whatever the call posted to the main looper, so its output prints before the
            // view tree.
            shadowOf(getMainLooper()).idle();
            System.out.println("  " + describe((View) PolyProxy.getUnityPlayer()));
        }
    }

    /**
     * Takes the first public method whose name and parameter count match. getMethods has no set
     * order, so between overloads with the same count either one may be picked.
     */
    private static void call(String[] words) throws Exception {
        for (Method method : PolyProxy.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = words[i + 1];
                // An int word must parse, or NumberFormatException ends the run. A boolean word
                // other than "true" (in any case) gives false. An Activity parameter ignores its
                // word and gets PolyProxy.getActivity(). Anything else is passed as the String.
                args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == boolean.class
                        ? Boolean.valueOf(word) : types[i] == Activity.class ? PolyProxy.getActivity() : word;
            }
            // The target is null, so only static methods can be called; a void method returns null
            // and prints nothing.
            Object result = method.invoke(null, args);
            if (result != null) {
                System.out.println("  returned " + result);
            }
            return;
        }
        System.out.println("  no such PolyProxy method");
    }

    /**
     * A Button is a TextView, so a feed ad with its close control prints as FrameLayout width=600
     * [TextView ...] [Button width=-2 "X"].
     */
    private static String describe(View view) {
        String text = view.getClass().getSimpleName() + " width=" + view.getLayoutParams().width;
        if (view instanceof TextView) {
            return text + " \"" + ((TextView) view).getText() + "\"";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += " [" + describe(((ViewGroup) view).getChildAt(i)) + "]";
        }
        return text;
    }
}
