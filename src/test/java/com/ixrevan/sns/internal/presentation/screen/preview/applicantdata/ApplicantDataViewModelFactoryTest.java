/*
 * Checks that ApplicantDataViewModelFactory builds an ApplicantDataViewModel from its arguments. A
 * Robolectric activity serves as owner, and a fake CoreDependencies hands out one preferences
 * object and one cache. The model, its use case and its interactor must each hold those exact
 * instances, and the defaults bundle must seed the saved state.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.applicantdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.LruCache;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ixrevan.sns.internal.core.CoreDependencies;
import com.ixrevan.sns.internal.core.data.model.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicantDataViewModelFactoryTest {

    @Test
    public void factoryWiresTheViewModelFromTheDependencies() {
        // setup takes the activity through its lifecycle so it can own the ViewModel store and the
        // saved state.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("sdk", Context.MODE_PRIVATE);
        LruCache<String, Object> cache = new LruCache<>(4);
        // Each call returns the same object, so the assertSame checks below compare identities,
        // not equality.
        CoreDependencies dependencies = new CoreDependencies() {
            @Override
            public SharedPreferences prefs() {
                return prefs;
            }

            @Override
            public LruCache<String, Object> cacheManager() {
                return cache;
            }
        };
        Document document = new Document("PASSPORT");
        Bundle defaults = new Bundle();
        defaults.putString("step", "preview");

        // The provider builds the model through the factory, since none exists yet for this owner.
        ApplicantDataViewModel model = new ViewModelProvider(activity,
                new ApplicantDataViewModelFactory(document, activity, dependencies, defaults))
                .get(ApplicantDataViewModel.class);

        assertSame(document, model.getDocument());
        assertSame(prefs, model.getPrefs());
        assertSame(cache, model.getCacheManager());
        assertSame(dependencies, model.getUseCase().getCoreDependencies());
        assertSame(prefs, model.getApplicantDataInteractor().getPrefs());
        assertSame(cache, model.getApplicantDataInteractor().getCacheManager());
        // The key given in defaults must come back from the SavedStateHandle.
        assertEquals("preview", model.getSavedStateHandle().get("step"));
    }
}
