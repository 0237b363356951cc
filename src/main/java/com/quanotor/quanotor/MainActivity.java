package com.quanotor.quanotor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotor.quanotor.adapter.LogsAdapter;
import com.quanotor.quanotor.db.AppDatabase;
import com.quanotor.quanotor.obj_db.DBlog;
import com.quanotor.quanotor.services.myService;

import java.util.List;

/**
 * The gateway's screen: the ON/OFF switch, the device code, the queue count and the log.
 */
public class MainActivity extends AppCompatActivity {
    TextView textCode;
    TextView textCnt;

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int task = intent.getIntExtra("task", 0);
            if (task == 100 || task == 101) {
                showCode();
            } else if (task == 3342) {
                textCnt.setText(String.valueOf(intent.getIntExtra("cnt", 0)));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, 1);

        textCode = findViewById(R.id.textCode);
        textCnt = findViewById(R.id.textCnt);
        showCode();
        textCnt.setText(Utils.loadText(this, "task_cnt"));
        registerReceiver(receiver, new IntentFilter("net.quanotor"));

        Switch switchOnOff = findViewById(R.id.switchOnOff);
        switchOnOff.setChecked(Utils.loadText(this, "ONOFF").equals("ON"));
        switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.saveText(MainActivity.this, "ONOFF", isChecked ? "ON" : "OFF");
                Intent service = new Intent(MainActivity.this, myService.class);
                if (!isChecked) {
                    stopService(service);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(service);
                } else {
                    startService(service);
                }
            }
        });

        RecyclerView listLog = findViewById(R.id.listLog);
        listLog.setLayoutManager(new LinearLayoutManager(this));
        final LogsAdapter adapter = new LogsAdapter(this);
        listLog.setAdapter(adapter);
        AppDatabase.getDatabase(this).log().getLog().observe(this, new Observer<List<DBlog>>() {
            @Override
            public void onChanged(List<DBlog> logs) {
                adapter.setData(logs);
            }
        });

        findViewById(R.id.buttonSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PrefNewActivity.class));
            }
        });
    }

    /** The device code of SIM1, and of SIM2 when it has one. */
    void showCode() {
        String code2 = Utils.loadText(this, "auth_code1");
        textCode.setText(Utils.loadText(this, "auth_code") + (code2.equals("") ? "" : " / " + code2));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
