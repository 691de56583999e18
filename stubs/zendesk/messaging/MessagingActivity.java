/* Stand-in for the Zendesk SDK's MessagingActivity, written for this project from its callers: a plain screen listing the engines,
 * the visitor info and pre-chat field statuses it was started with, and the JWT of Chat's identity. */
package zendesk.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.chat.Chat;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.JwtAuthenticator;
import zendesk.chat.VisitorInfo;

public class MessagingActivity extends Activity {
    private static final String EXTRA_ENGINES = "engines";
    private static final String[] FIELDS = {"name", "email", "phone", "name_field", "email_field", "phone_field"};

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK opens a chat conversation driven by the engines, but this stub only shows a text
        // listing of what it was started with.
        TextView text = new TextView(this);
        StringBuilder s = new StringBuilder("engines: ").append(String.join(", ", getIntent().getStringArrayExtra(EXTRA_ENGINES)));
        for (String field : FIELDS) {
            if (getIntent().hasExtra(field)) s.append('\n').append(field).append(": ").append(getIntent().getStringExtra(field));
        }
        text.setText(s);
        setContentView(text);
        JwtAuthenticator identity = Chat.INSTANCE.getIdentity();
        if (identity != null) {
            // The SDK uses this token to authenticate the chat visitor, but this stub only appends
            // it to the text.
            identity.getToken(jwt -> runOnUiThread(() -> text.append("\njwt: " + jwt)));
        }
    }

    public static class Builder {
        private Engine[] mEngines = {};

        public Builder withEngines(Engine... engines) {
            mEngines = engines;
            return this;
        }

        public void show(Context context, ChatConfiguration... configurations) {
            String[] engines = new String[mEngines.length];
            for (int i = 0; i < engines.length; i++) engines[i] = mEngines[i].getClass().getSimpleName();
            Intent intent = new Intent(context, MessagingActivity.class).putExtra(EXTRA_ENGINES, engines);
            if (Chat.INSTANCE.getChatProvidersConfiguration() != null) {
                VisitorInfo visitor = Chat.INSTANCE.getChatProvidersConfiguration().getVisitorInfo();
                intent.putExtra(FIELDS[0], visitor.getName()).putExtra(FIELDS[1], visitor.getEmail())
                        .putExtra(FIELDS[2], visitor.getPhoneNumber());
            }
            for (ChatConfiguration c : configurations) {
                intent.putExtra(FIELDS[3], c.getNameFieldStatus().name()).putExtra(FIELDS[4], c.getEmailFieldStatus().name())
                        .putExtra(FIELDS[5], c.getPhoneFieldStatus().name());
            }
            context.startActivity(intent);
        }
    }
}
