/*
 * Base fragment that gives subclasses a keyboard helper: with an EditText it hides the soft
 * keyboard for that field's window, and with null it sets the activity window's soft input mode
 * instead.
 */
package com.sydedex.agent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void hideKeyboard(@Nullable EditText editText) {
        // Any exception here, such as getActivity() returning null after the fragment detaches, is
        // swallowed, so the call then does nothing.
        try {
            if (editText != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else
                getActivity().getWindow().setSoftInputMode(3);
        } catch (Exception ignored) {
        }

    }
}
