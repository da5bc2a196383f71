/*
 * Displays one onboarding step: an image and a title taken from resource ids in the arguments,
 * plus a next button. newInstance stores the ids in a Bundle and the click callback in a field.
 * onCreateView inflates the binding, and onStart fills it and wires the button. A click hands
 * control to the listener or, when there is none, starts MainActivity and finishes the host
 * activity.
 */
package io.gartenia.highlights.covers.instagram.story.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import io.gartenia.highlights.covers.instagram.story.R;
import io.gartenia.highlights.covers.instagram.story.databinding.OnboardingFragmentBinding;
import io.gartenia.highlights.covers.instagram.story.ui.activities.MainActivity;

public class OnBoardingFragment extends Fragment {
    /**
     * Keys for the two resource ids in the argument Bundle; newInstance writes them and onStart
     * reads them back.
     */
    private static final String ARG_IMAGE_RES_ID = "ARG_RES_ID";
    private static final String ARG_TITLE_RES_ID = "ARG_TITLE_RES_ID";

    private OnNextClickListener listener;
    private OnboardingFragmentBinding binding;

    /**
     * The listener is kept in a field, not in the arguments. A fragment recreated by the system
     * comes back without one, and OnBoardingAdapter hands it on again.
     */
    public static OnBoardingFragment newInstance(@DrawableRes int imageId,
                                                 @StringRes int titleId,
                                                 OnNextClickListener listener) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, imageId);
        args.putInt(ARG_TITLE_RES_ID, titleId);

        OnBoardingFragment onBoardingFragment = new OnBoardingFragment();
        onBoardingFragment.setListener(listener);
        onBoardingFragment.setArguments(args);
        return onBoardingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.binding = OnboardingFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, not once per view. It expects the arguments to be set, as
        // newInstance does, and a missing key falls back to the first step's image and title.
        int res = getArguments().getInt(ARG_IMAGE_RES_ID, R.drawable.image_onboarding_1);
        binding.image.setImageResource(res);

        int titleRes = getArguments().getInt(ARG_TITLE_RES_ID, R.string.onboarding_step_1_title);
        binding.textTitle.setText(titleRes);
        // The listener field is read at click time, not captured here, so a listener set later
        // through setListener still takes effect.
        binding.buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener this is the last step: open the main screen
                if (listener == null) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                } else {
                    listener.onNextClicked();
                }
            }
        });
    }

    public void setListener(OnNextClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the next button; when one is set, another step follows this one.
     */
    public interface OnNextClickListener {
        void onNextClicked();
    }
}
