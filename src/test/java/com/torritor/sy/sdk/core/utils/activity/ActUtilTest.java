/*
 * Exercises ActUtil's start helpers on one Robolectric activity in sequence. A serializable extra
 * sent with startActivityForResult comes back through the result callback, and a raw intent keeps
 * its request code. Plain and URI start intents are inspected, and the defaults of getSerializable
 * are checked. Each getNext call on the shadow consumes a recorded start, so the later checks rely
 * on the earlier ones having taken theirs.
 */
package com.torritor.sy.sdk.core.utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torritor.sy.sdk.core.base.ActivityResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void entityRoundTripsThroughStartForResult() {
        List<String> got = new ArrayList<>();
        // The lambda names the entity type that getResultIntentEntity reads from the result
        // intent.
        ActivityResult<String> result = () -> String.class;
        ActUtil.startActivityForResult(activity, Activity.class, "question", (code, resultCode, data) ->
                got.add(resultCode + ":" + ActUtil.getResultIntentEntity(result, data)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("question", ActUtil.getSerializable(String.class, started.intent));

        // RESULT_OK is -1, hence the expected -1:answer.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, ActUtil.makeIntent("answer"));
        assertEquals("[-1:answer]", got.toString());

        ActUtil.startActivityForResult(activity, new Intent(), 7, (code, resultCode, data) -> got.add(code + ":" + data));
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // After two result starts, the activity holds a single fragment.
        assertEquals(1, activity.getFragmentManager().getFragments().size());

        ActUtil.startActivity(activity, Activity.class, 5);
        assertEquals(5, (int) ActUtil.getSerializable(Integer.class, shadowOf(activity).getNextStartedActivity()));
        // A bundle without the key gives back the supplied default, while an intent without extras
        // gives null.
        assertEquals("d", ActUtil.getSerializable(String.class, new Bundle(), "d"));
        assertNull(ActUtil.getSerializable(String.class, new Intent(), "d"));

        ActUtil.startUriActivity(activity, Uri.parse("https://example.com/a"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/a", view.getAction() + " " + view.getData());
    }
}
