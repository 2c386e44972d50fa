package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The compat activity that the app's screens build on. */
public class BaseCompatActivity extends AppCompatActivity {
}
