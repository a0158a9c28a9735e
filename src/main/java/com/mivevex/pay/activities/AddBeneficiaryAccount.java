/*
 * Inflates the add-beneficiary-account layout and nothing else; the screen has no fields,
 * listeners or data handling of its own.
 */
package com.mivevex.pay.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import production.tryprides.customer.R;

public class AddBeneficiaryAccount extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_beneficiary_account);
    }
}
