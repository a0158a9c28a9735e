/*
 * Binds two profile-field adapters outside any screen and checks what their views show. The state
 * picker adapter gets three StateDatum rows, and each drop-down row is checked for its text,
 * background colour and text colour. The document adapter is attached to a RecyclerView laid out
 * by hand so that its view holders exist. Each row's name and status icon are then checked, and a
 * tap on a row must come back through the listener lambda.
 */
package product.clicklabs.mivevex;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import product.clicklabs.jugnoo.retrofit.StateDatum;
import product.clicklabs.mivevex.adapters.DocumentStatusAdapter;
import product.clicklabs.mivevex.retrofit.model.DocumentData;
import production.tryprides.customer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile fields no screen of this code hosts yet: the state picker's rows and the documents'
 * status icons, bound from given items.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFieldsTest {

	@Test
	public void statePickerDrawsCountryHeadingsInTheThemeColourAndIndicatorsLight() {
		// A bare started Activity supplies the context and theme that resource colours and layout
		// inflation need.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		// Each row has a different pair of boolean flags, and the colours table below gives the
		// background and text colour the adapter must pick for each pair: (false, true) gets the
		// theme colour with white text, (true, false) white with light grey text, and (false,
		// false) white with black text.
		AdditionalFieldsSpinnerAdapters adapter = new AdditionalFieldsSpinnerAdapters(activity, R.layout.item_additional_field_spinner,
				new ArrayList<>(Arrays.asList(new StateDatum("India", "IN", false, true),
						new StateDatum("Select a state", "", true, false), new StateDatum("Punjab", "PB", false, false))));

		assertEquals(3, adapter.getCount());
		int[][] colours = {{R.color.theme_color, R.color.white}, {R.color.white, R.color.grey_light_more}, {R.color.white, R.color.black}};
		String[] names = {"India", "Select a state", "Punjab"};
		for (int i = 0; i < 3; i++) {
			// Passing null as the convertView makes the adapter inflate a new row for every
			// position instead of reusing one.
			TextView row = adapter.getDropDownView(i, null, parent).findViewById(R.id.tvSpinnerText);
			assertEquals(names[i], row.getText().toString());
			// The background is cast to ColorDrawable, so the adapter must set a plain colour; any
			// other drawable makes this cast fail.
			assertEquals(activity.getColor(colours[i][0]), ((ColorDrawable) row.getBackground()).getColor());
			assertEquals(activity.getColor(colours[i][1]), row.getCurrentTextColor());
		}
	}

	@Test
	public void documentListShowsEachStatusIconAndReportsTheTappedRow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Gson fills DocumentData from the snake_case keys. The statuses 0, 3, 1, 2 and 4 are
		// ordered so that position i expects icons[i] below, and the sixth status, 9, matches none
		// of them.
		List<DocumentData> documents = new Gson().fromJson("[{\"document_name\":\"Licence\",\"status\":0},"
				+ "{\"document_name\":\"Insurance\",\"status\":3},{\"document_name\":\"Permit\",\"status\":1},"
				+ "{\"document_name\":\"Photo\",\"status\":2},{\"document_name\":\"Address proof\",\"status\":4},"
				+ "{\"document_name\":\"Other\",\"status\":9}]", new TypeToken<List<DocumentData>>() {}.getType());
		// A one-element array lets the click lambda record the tapped position, because a lambda
		// can only capture effectively final locals.
		int[] tapped = {-1};
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new DocumentStatusAdapter(activity, documents, position -> tapped[0] = position));
		// The list is attached, measured and laid out at a fixed 720 by 2000 pixels because
		// findViewHolderForAdapterPosition returns null for rows that are not laid out. The height
		// must fit all six rows.
		activity.setContentView(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 2000);

		int[] icons = {R.drawable.ic_upload_button, R.drawable.ic_checked, R.drawable.ic_sand_glass,
				R.drawable.ic_cancel_red, R.drawable.ic_info_yellow};
		for (int i = 0; i < icons.length; i++) {
			View row = list.findViewHolderForAdapterPosition(i).itemView;
			assertEquals(documents.get(i).getDocumentName(), ((TextView) row.findViewById(R.id.tvDocumentName)).getText().toString());
			// shadowOf on the drawable reports the resource id it was created from, so the icon is
			// compared by id rather than by pixels.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.ivDocStatus)).getDrawable()).getCreatedFromResId());
		}
		// The row with status 9 must leave its image empty rather than show any icon.
		assertNull(((ImageView) list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ivDocStatus)).getDrawable());

		// Tapping the fourth row must pass its adapter position, 3, to the listener.
		list.findViewHolderForAdapterPosition(3).itemView.performClick();
		assertEquals(3, tapped[0]);
	}
}
