/* Stand-in for the RxActivityResult library, written for this project from its callers:
 * starts an Intent for a result through HolderActivity and emits that result once. */
package rx_activity_result2;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class RxActivityResult {

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static final class Builder<T extends Activity> {
        private final T mActivity;

        Builder(T activity) {
            mActivity = activity;
        }

        public Observable<Result<T>> startIntent(Intent intent) {
            return Observable.defer(() -> {
                PublishSubject<Instrumentation.ActivityResult> subject = PublishSubject.create();
                HolderActivity.sSubject = subject;
                mActivity.startActivity(new Intent(mActivity, HolderActivity.class)
                        .putExtra(HolderActivity.EXTRA_INTENT, intent));
                return subject.map(r -> new Result<T>(r.getResultCode(), r.getResultData()));
            });
        }
    }
}
