package com.quanotor.quanotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.quanotor.quanotor.obj_db.DBSmsSend;
import com.quanotor.quanotor.services.SmsDeliveredReceiver;
import com.quanotor.quanotor.services.SmsSendReceiver;
import com.quanotor.quanotor.services.myService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.GatewayServer;

/**
 * The start command (see README): the app as a phone runs it, against the stand-in server, for
 * -Dseconds of the service's clock, with the messages of -Dmessages ("phone:text;phone:text").
 * Robolectric has no radio: this plays it, answering each sent message's sent and delivered
 * reports with success.
 */
public class Gateway extends ServerTestBase {
    final Set<Integer> played = new HashSet<>();

    @Test
    public void run() throws Exception {
        server.is_socket = Integer.getInteger("is_socket", 0);
        int id = 1;
        for (String message : System.getProperty("messages", "+79001234567:Hello from the gateway").split(";")) {
            String[] parts = message.split(":", 2);
            server.addMessage(token, id++, parts[0], parts[1], 0, 0);
        }

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Switch) main.findViewById(R.id.switchOnOff)).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<myService> service = Robolectric.buildService(myService.class, start).create().startCommand(0, 1);
        for (int second = 0; second < Integer.getInteger("seconds", 70); second++) {
            Thread.sleep(100);
            runJobs();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            playRadio();
            idle();
        }

        Thread.sleep(500);
        idle();
        System.out.println("=== main screen");
        System.out.println("switch: " + (((Switch) main.findViewById(R.id.switchOnOff)).isChecked() ? "ON" : "OFF"));
        System.out.println("device code: " + ((TextView) main.findViewById(R.id.textCode)).getText());
        System.out.println("queue: " + ((TextView) main.findViewById(R.id.textCnt)).getText());
        System.out.print("log:\n" + MainScreenTest.listText(main));
        System.out.println("=== server");
        for (String token : server.devices.keySet()) {
            GatewayServer.Device device = server.devices.get(token);
            System.out.println("device " + device.id_device + " " + device.registration.get("device_name") + " code " + device.auth_code
                    + " power " + device.power + " confirmed " + device.confirmed + " still queued " + device.queue.size());
        }
        System.out.println("statuses: " + server.statuses.values());
        System.out.println("received: " + server.received);
        service.destroy();
    }

    /** The radio's answer to each message handed to it: sent, then delivered. */
    void playRadio() {
        for (DBSmsSend row : db.smsModel().getSms()) {
            if (row.status == 1 && played.add(row.id)) {
                app.sendOrderedBroadcast(new Intent(app, SmsSendReceiver.class).putExtra("id", row.id), null, null, null, Activity.RESULT_OK, null, null);
                if (row.is_deliv == 1) {
                    app.sendOrderedBroadcast(new Intent(app, SmsDeliveredReceiver.class).putExtra("id", row.id), null, null, null, Activity.RESULT_OK, null, null);
                }
            }
        }
    }
}
