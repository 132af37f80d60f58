package com.lorneria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorneria.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LanguageSelectionFragment.LanguageSelectionListener} interface
 * to handle interaction events.
 * Use the {@link LanguageSelectionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LanguageSelectionFragment extends Fragment {
    private LanguageSelectionListener mListener;
    Button letsGo;

    public LanguageSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment LanguageSelectionFragment.
     */
    public static LanguageSelectionFragment newInstance() {
        LanguageSelectionFragment fragment = new LanguageSelectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_selection, container, false);
        // Each entry has the form "code/name"
        final String[] languages = getContext().getResources().getStringArray(R.array.languages);
        RadioGroup languageList = (RadioGroup) view.findViewById(R.id.languageList);
        // Stays -1 when no entry matches the device language, leaving no button checked.
        int selectedId = -1;
        String choosenLanguage = getResources().getConfiguration().locale.getLanguage();
        for (int i = 0; i < languages.length; i++) {
            RadioButton rbn = new RadioButton(getContext());
            // Each button's id is its index in languages, so the checked id can be used directly
            // as an array index on click.
            rbn.setId(i);
            // Every entry must contain "/", or indexing [1] throws and the view is never built.
            String languageName = languages[i].split("/")[1];
            rbn.setText(languageName);
            // The entry's code must equal the device language.
            if (languages[i].startsWith(choosenLanguage + "/")) {
                selectedId = i;
            }
            languageList.addView(rbn);
        }
        if (selectedId > -1) {
            ((RadioButton) view.findViewById(selectedId)).setChecked(true);
        }
        letsGo = (Button) view.findViewById(R.id.languageButton);
        letsGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = languageList.getCheckedRadioButtonId();
                // Nothing is checked yet (-1), so the click is ignored.
                if (selectedId < 0) {
                    return;
                }
                // The part before "/" is the code handed to the host.
                String selectedLanguageCode = languages[selectedId].split("/")[0];
                mListener.onLanguageChoosen(selectedLanguageCode);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LanguageSelectionListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof LanguageSelectionListener) {
            mListener = (LanguageSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement LanguageSelectionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface LanguageSelectionListener {
        void onLanguageChoosen(String languageCode);
    }
}
