/* Stand-in for the RxActivityResult library's Result, written for this project from its callers. */
package rx_activity_result2;

import android.content.Intent;

public class Result<T> {
    private final int mResultCode;
    private final Intent mData;

    Result(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }

    public int resultCode() {
        return mResultCode;
    }

    public Intent data() {
        return mData;
    }
}
