// Stand-in for the Facebook SDK's CallbackManager (facebook-core): no login activity answers here,
// so no result is ever handled.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
