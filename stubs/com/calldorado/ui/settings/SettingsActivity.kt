// Stand-in for the Calldorado SDK: its caller-id settings screen; lists the settings toggles it holds.
package com.calldorado.ui.settings

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calldorado.Calldorado

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = Calldorado.toggles.entries.joinToString("\n") { "${it.key}: ${it.value}" }
        })
    }
}
