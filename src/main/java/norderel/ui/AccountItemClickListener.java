/*
 * Turns taps on the account menu list into callback results: the clicked row position picks a
 * result code, and some rows also carry a Message whose what or arg1 field holds a second code. It
 * reads the callback from the owning AccountView on every tap, so a callback set later still
 * applies, and a null callback makes every tap do nothing.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountView view;

    AccountItemClickListener(AccountView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
        StackTraces.log("accountview --- onitemclick --- position: " + position);
        // Positions not listed here, including 0, send nothing.
        switch (position) {
            case 1: {
                if (view.callback != null)
                    view.callback.onResult(8, null);
                break;
            }
            case 2: {
                if (view.callback != null)
                    view.callback.onResult(11, null);
                break;
            }
            case 3: {
                if (view.callback != null) {
                    Message message = new Message();
                    message.what = 12;
                    view.callback.onResult(1000, message);
                }

                break;
            }
            case 4: {
                if (view.callback != null) {
                    Message message = new Message();
                    message.what = 11;
                    view.callback.onResult(1000, message);
                }

                break;
            }

            case 5: {
                if (view.callback != null) {
                    Message message = new Message();
                    message.arg1 = 9;
                    view.callback.onResult(100, message);
                }
                break;
            }

        }
    }
}
