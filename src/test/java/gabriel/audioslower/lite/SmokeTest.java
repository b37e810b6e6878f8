package gabriel.audioslower.lite;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void app() {
    Context c = org.robolectric.RuntimeEnvironment.getApplication();
    assertEquals("Audio Slower", c.getString(R.string.app_name));
  }
}
