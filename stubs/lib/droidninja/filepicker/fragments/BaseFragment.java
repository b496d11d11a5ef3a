/* Stand-in for droidninja FilePicker's BaseFragment (library not served): a plain Fragment base. */
package droidninja.filepicker.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public BaseFragment() {
    }
}
