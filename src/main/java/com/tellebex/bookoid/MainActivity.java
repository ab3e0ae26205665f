/*
 * Turns each tap on a category row into a CategoryDetails intent carrying the row's text and a
 * fixed header drawable id, and routes three buttons to the library, login and registration
 * screens.
 */
package com.tellebex.bookoid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Launcher: the categories, each opening CategoryDetails, and the ways to the library, log-in and
 * registration.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ListView categories = findViewById(R.id.categories);
        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent categoryIntent = new Intent(MainActivity.this, CategoryDetails.class);
                // The row's toString is passed unchanged, so localised category names reach
                // CategoryDetails, which CategoryTest shows mapping them to English subjects.
                categoryIntent.putExtra("title", parent.getItemAtPosition(position).toString());
                categoryIntent.putExtra("image", R.drawable.category_header);
                startActivity(categoryIntent);
            }
        });

        findViewById(R.id.open_library).setOnClickListener(this);
        findViewById(R.id.open_login).setOnClickListener(this);
        findViewById(R.id.open_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_library:
                startActivity(new Intent(this, LibraryActivity.class));
                break;
            case R.id.open_login:
                // AccountTest expects the "profile_activity" source to make login and registration
                // open MainActivity with a toast on success, rather than return a result as they
                // do for DetailsActivity.
                startActivity(new Intent(this, LoginActivity.class).putExtra("source", "profile_activity"));
                break;
            case R.id.open_register:
                startActivity(new Intent(this, RegisterActivity.class).putExtra("source", "profile_activity"));
                break;
        }
    }
}
