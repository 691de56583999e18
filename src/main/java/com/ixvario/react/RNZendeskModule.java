/*
 * Opens a Zendesk messaging screen that combines the chat and support engines for the current
 * user. startChating first chooses an identity: the JWT if one is given, otherwise an anonymous
 * identity built from name and email. startEngine then fills the pre-chat visitor details and
 * shows the screen, with the name, email and phone fields marked optional.
 */
package com.ixvario.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import zendesk.chat.Chat;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;
import zendesk.chat.ChatProvidersConfiguration;
import zendesk.chat.PreChatFormFieldStatus;
import zendesk.chat.VisitorInfo;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.messaging.Engine;
import zendesk.messaging.MessagingActivity;
import zendesk.support.SupportEngine;

public class RNZendeskModule extends ReactContextBaseJavaModule {

    public RNZendeskModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "RNZendeskModule";
    }

    /**
     * Treats a finishing activity like a missing one, so callers only need to check for null.
     */
    private Activity getActivity() {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) return null;
        return activity;
    }

    private void startEngine(Activity activity, String name, String email, String phone) {
        // Visitor info is set only when email or phone is non-empty, and a missing one is sent as
        // an empty string; for example, phone alone gives email "" with the given phone.
        boolean hasEmail = email != null && !email.isEmpty();
        boolean hasPhone = phone != null && !phone.isEmpty();

        if (hasEmail || hasPhone) {
            VisitorInfo visitorInfo = VisitorInfo.builder()
                .withName(name)
                .withEmail(hasEmail ? email : "")
                .withPhoneNumber(hasPhone ? phone : "").build();
            ChatProvidersConfiguration chatConfiguration = ChatProvidersConfiguration.builder().withVisitorInfo(visitorInfo).build();
            Chat.INSTANCE.setChatProvidersConfiguration(chatConfiguration);
        }


        ChatEngine chatEngine = ChatEngine.engine();
        Engine supportEngine = SupportEngine.engine();
        ChatConfiguration configuration = ChatConfiguration.builder()
            .withNameFieldStatus(PreChatFormFieldStatus.OPTIONAL)
            .withEmailFieldStatus(PreChatFormFieldStatus.OPTIONAL)
            .withPhoneFieldStatus(PreChatFormFieldStatus.OPTIONAL)
            .build();
        MessagingActivity.builder().withEngines(chatEngine, supportEngine).show(activity, configuration);
    }


    /**
     * Chooses the identity before the screen opens; a non-empty jwtStr is set on Chat through
     * IxvarioJwtAuthenticator, and the contact fields are then not used for identity.
     */
    @ReactMethod
    public void startChating(final String nameStr, final String emailStr, final String phoneStr, String jwtStr) {
        Activity activity = getActivity();
        if (activity == null) return;

        boolean hasJwt = jwtStr != null && !jwtStr.isEmpty();
        if (hasJwt) {
            Chat.INSTANCE.setIdentity(new IxvarioJwtAuthenticator(jwtStr));
        } else {
            // Without a JWT, an anonymous identity is set on the core Zendesk instance only when
            // email or phone exists. Phone is checked here but does not enter this identity, and
            // with neither value no identity is set.
            boolean hasEmail = emailStr != null && !emailStr.isEmpty();
            boolean hasPhone = phoneStr != null && !phoneStr.isEmpty();
            if (hasEmail || hasPhone) {
                Identity identity = new AnonymousIdentity.Builder()
                    .withNameIdentifier(nameStr)
                    .withEmailIdentifier(hasEmail ? emailStr : "")
                    .build();
                Zendesk.INSTANCE.setIdentity(identity);
            }
        }

        startEngine(activity, nameStr, emailStr, phoneStr);
    }
}
