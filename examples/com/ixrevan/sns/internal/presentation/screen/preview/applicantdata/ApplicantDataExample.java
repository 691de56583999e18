/*
 * Starts a FragmentActivity under Robolectric and wraps that activity's private "applicant"
 * preferences and a new LruCache in an anonymous CoreDependencies. It then asks ViewModelProvider
 * for an ApplicantDataViewModel made by ApplicantDataViewModelFactory and prints each thing the
 * model holds. That includes the preferences and cache as seen through its use case and its
 * interactor, so the output shows which of them hold the objects handed in here.
 */
package com.ixrevan.sns.internal.presentation.screen.preview.applicantdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.LruCache;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ixrevan.sns.internal.core.CoreDependencies;
import com.ixrevan.sns.internal.core.data.model.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The caller's part for the Kotlin factory: hands in CoreDependencies and an activity as the
 * SavedStateRegistryOwner, gets the view model through ViewModelProvider and prints what it holds.
 * Run: mvn -q test -Dtest=ApplicantDataExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicantDataExample {

    @Test
    public void run() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("applicant", Context.MODE_PRIVATE);
        // The capacity is 16. LruCache's default sizeOf counts one per entry, so sixteen entries
        // fit before the least recently used one is evicted.
        LruCache<String, Object> cache = new LruCache<>(16);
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
        // ViewModelProvider keeps the model in the activity's ViewModelStore. The factory
        // therefore runs only on the first get for this activity, and a later get returns that
        // same instance.
        ApplicantDataViewModel model = new ViewModelProvider(activity,
                new ApplicantDataViewModelFactory(new Document("PASSPORT"), activity, dependencies, null))
                .get(ApplicantDataViewModel.class);

        System.out.println("document: " + model.getDocument());
        System.out.println("savedStateHandle: " + model.getSavedStateHandle().keys());
        System.out.println("prefs: " + model.getPrefs());
        System.out.println("cacheManager: " + model.getCacheManager());
        System.out.println("useCase.coreDependencies: " + model.getUseCase().getCoreDependencies());
        System.out.println("interactor: prefs " + model.getApplicantDataInteractor().getPrefs()
                + ", cacheManager " + model.getApplicantDataInteractor().getCacheManager());
        System.out.println("errorHandler: " + model.getErrorHandler());
    }
}
