package unnamed;

import androidx.fragment.app.Fragment;

/** A fragment without a view, added under the tag "PERMISSION_FRAGMENT_CHECK" to check permissions. */
public class PermissionCheckFragment extends Fragment {
}
