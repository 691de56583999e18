/* Stand-in for the RxActivityResult library's Result, written for this project from its callers. */
package rx_activity_result2;

import android.content.Intent;

public class Result<T> {
    private final Intent mData;

    Result(Intent data) {
        mData = data;
    }

    public Intent data() {
        return mData;
    }
}
