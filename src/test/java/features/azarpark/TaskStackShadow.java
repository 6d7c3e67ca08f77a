/*
 * Replaces TaskStackBuilder's startActivities under Robolectric so that the built stack is started
 * through its source context's startActivities, in the builder's intent order. Tests then read
 * those intents as started activities.
 */
package features.azarpark;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * A task stack started as on a device: the platform starts it for the user through the activity
 * task manager, which Robolectric leaves out, so the stack's intents are sent through the source
 * activity's startActivities, where a test sees them.
 */
@Implements(TaskStackBuilder.class)
public class TaskStackShadow {
    @RealObject
    private TaskStackBuilder real;

    @Implementation
    protected void startActivities(Bundle options, UserHandle user) {
        // The source context sits in a private builder field, so it is read by reflection.
        Context source = ReflectionHelpers.getField(real, "mSourceContext");
        source.startActivities(real.getIntents(), options);
    }
}
