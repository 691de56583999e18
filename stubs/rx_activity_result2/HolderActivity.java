/* Stand-in for the RxActivityResult library's invisible holder screen, written for this project:
 * starts the wrapped Intent for a result, emits the result and finishes. */
package rx_activity_result2;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.subjects.PublishSubject;

public class HolderActivity extends Activity {
    static final String EXTRA_INTENT = "rx_activity_result2.intent";
    static PublishSubject<Instrumentation.ActivityResult> sSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        try {
            startActivityForResult(getIntent().getParcelableExtra(EXTRA_INTENT), 1);
        } catch (ActivityNotFoundException e) {
            sSubject.onError(e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        sSubject.onNext(new Instrumentation.ActivityResult(resultCode, data));
        sSubject.onComplete();
        finish();
    }
}
