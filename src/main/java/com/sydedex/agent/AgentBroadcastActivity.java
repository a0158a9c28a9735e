package com.sydedex.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sydedex.agent.fragment.BroadcastStatusFragment;

import production.tryprides.customer.R;

/**
 * The support staff's broadcasts: hosts the broadcast history in R.id.main_layout, and each
 * broadcast's details above it. The support-chat SDK starts it by intent; nothing in the app does.
 */
public class AgentBroadcastActivity extends AppCompatActivity {

    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hippo_activity_agent_broadcast);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only on a fresh start. After recreation the fragment manager restores the list itself,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            // The details screen hides the top back-stack entry by its name, so the list is added
            // under its class name as both tag and back-stack name.
            String name = BroadcastStatusFragment.class.getName();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_layout, new BroadcastStatusFragment(), name)
                    .addToBackStack(name)
                    .commit();
        }
    }

    public void setToolbarTitle(String title) {
        // toolbarTitle is found in onCreate, so this works only after onCreate has run.
        toolbarTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        // The list is a back-stack entry itself. With only it left, popping would empty the
        // container, so the screen finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
