package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.mivevex.Data;
import product.clicklabs.mivevex.home.models.MenuInfo;

import production.tryprides.customer.R;

/**
 * The side drawer of the home screens: the user's name on top (opening the account) and, below it,
 * the menu items that came with the login, each handled by MenuAdapter.
 */
public class MenuBar {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final TextView tvUserName;
	private final RecyclerView rvMenuItems;
	private final ArrayList<MenuInfo> menuItems = new ArrayList<>();

	public MenuBar(Activity activity, DrawerLayout drawerLayout) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		tvUserName = drawerLayout.findViewById(R.id.tvUserName);
		// Tapping the name opens the account screen.
		tvUserName.setOnClickListener(v -> MenuAdapter.openAccount(activity));
		rvMenuItems = drawerLayout.findViewById(R.id.rvMenuItems);
		rvMenuItems.setLayoutManager(new LinearLayoutManager(activity));
		refresh();
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	/**
	 * Redraws the drawer from the current user data.
	 */
	public void refresh() {
		// The list is refilled in place and a new adapter is set each time. With no user the menu
		// empties, but the name keeps its old text.
		menuItems.clear();
		if (Data.userData != null) {
			tvUserName.setText(Data.userData.userName);
			if (Data.userData.getMenuInfos() != null) {
				menuItems.addAll(Data.userData.getMenuInfos());
			}
		}
		rvMenuItems.setAdapter(new MenuAdapter(menuItems, activity, drawerLayout));
	}
}
