/*
 * Bottom menu whose tabs open pages of the app site in the hosting MainActivity. Clicks on the
 * wrapper views go through onMenuClick to updateMenu, which builds the page address, asks
 * MainActivity to show it and redraws every tab. onCreateView selects the first tab and then
 * publishes the instance in a static field, which getInstance and clickMenu use.
 */
package com.zendezo.n80.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendezo.n80.BaseApplication;
import com.zendezo.n80.R;
import com.zendezo.n80.databinding.FragmentMenuBinding;
import com.zendezo.n80.main.MainActivity;

public class MenuFragment extends Fragment {
    private FragmentMenuBinding binding;
    private MainActivity mainActivity = null;

    /**
     * Parallel to urlArr: entry id - 1 in both arrays belongs to menu id, so the two arrays must
     * keep the same order.
     */
    private String[] nameArr = {"首页", "买卖币", "资产"};
    private String[] urlArr = {"index.php", "index_c2c.php", "index_me.php"};

    private View view;

    /**
     * Set at the end of onCreateView and cleared in onDestroy, so getInstance returns null before
     * the view exists or after this instance is destroyed.
     */
    private static MenuFragment menuFragment;

    public static MenuFragment getInstance() {
        return menuFragment;
    }

    /**
     * Reads this.view, so it must only run after onCreateView; ids other than 2 are ignored.
     */
    public void clickMenu(int menuId) {
        if (menuId == 2) { // 买卖币
            updateMenu(2, view.findViewById(R.id.wraper2));
        }
    }

    private void bindView() {

        binding.wraper1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClick(1, view);
            }
        });
        binding.wraper2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClick(2, view);
            }
        });
        binding.wraper3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClick(3, view);
            }
        });
        binding.wraper4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClick(4, view);
            }
        });
        binding.wraper5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuClick(5, view);
            }
        });
    }

    /**
     * Only ids 1 to 3 reach updateMenu, because it indexes the three-entry arrays with id - 1;
     * other ids pass through the switch with no effect.
     */
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case 1: // 主页
                updateMenu(1, view);
                break;
            case 2: //买卖币
                updateMenu(2, view);
                break;
            case 3:
                updateMenu(3, view);
                break;
        }
    }

    /**
     * For id 2 the page name is nameArr[1] and the address is static_url followed by urlArr[1].
     */
    private void updateMenu(int id, View view) {
        String name = nameArr[id - 1];
        String http = BaseApplication.static_url + urlArr[id - 1];
        mainActivity.initPageFragment(name, http);
        // All three tabs are reset to inactive first, so activating the chosen wrapper must come
        // after them or it would be overwritten.
        setMenuStatus(this.view.findViewById(R.id.wraper1), 1, 0);
        setMenuStatus(this.view.findViewById(R.id.wraper2), 2, 0);
        setMenuStatus(this.view.findViewById(R.id.wraper3), 3, 0);

        setMenuStatus(view, id, 1);
    }

    /**
     * Each wrapper must hold children tagged img and text. The icon is looked up by name: for
     * index 2 the active icon is mipmap m2 and the inactive one m2_0.
     */
    private void setMenuStatus(View view, int index, int status) {
        ImageView img = view.findViewWithTag("img");
        TextView text = view.findViewWithTag("text");

        int resId = 0;
        if (status == 1) { //打开
            resId = getResources().getIdentifier("m" + index, "mipmap", getContext().getPackageName());
            text.setTextColor(getResources().getColor(R.color.colorMenuFont));
        } else {
            resId = getResources().getIdentifier("m" + index + "_0", "mipmap", getContext().getPackageName());
            text.setTextColor(getResources().getColor(R.color.colorMenuFontBlank));
        }
        text.setText(nameArr[index - 1]);
        img.setImageResource(resId);
    }

    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_menu, container, false);
        binding = FragmentMenuBinding.bind(view);
        this.bindView();
        // Assumes the host is MainActivity; it must be set before updateMenu below, which calls
        // initPageFragment on it.
        mainActivity = (MainActivity) getActivity();
        updateMenu(1, view.findViewById(R.id.wraper1));

        menuFragment = this;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer registered instance
        // is kept.
        if (menuFragment == this) { //不再持有已销毁的菜单
            menuFragment = null;
        }
    }
}
