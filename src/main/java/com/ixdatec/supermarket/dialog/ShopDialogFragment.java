package com.ixdatec.supermarket.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdatec.R;

/**
 * Asks whether to shop in the chosen store (name and address from the arguments) before scanning.
 * The activity hears the answer through SureORQuit.
 */
public class ShopDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface SureORQuit {
        void toSure();

        void toQuit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shop, container, false);
        ((TextView) view.findViewById(R.id.tv_storename)).setText(getArguments().getString("storename"));
        ((TextView) view.findViewById(R.id.tv_address)).setText(getArguments().getString("address"));
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_quit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        SureORQuit listener = (SureORQuit) getActivity();
        if (v.getId() == R.id.tv_sure) {
            listener.toSure();
        } else {
            listener.toQuit();
        }
    }
}
