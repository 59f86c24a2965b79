package activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the phone and TV activities, which host the Conductor routers.
 */
abstract class BaseActivity : AppCompatActivity()
