/*
 * Drives GroupListActivity, opened with FromType "More" after a user login. Saving with no name
 * must be refused. Saving after picking a group renames it. After that save, saving again adds a
 * new group instead of renaming the same one again.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.PelteRa.GpsCar.Activity.GroupListActivity;
import com.PelteRa.GpsCar_Standard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GroupListTest extends TestBase {
	@Test
	public void listsRenamesAndAddsGroupsFromMore() {
		loginUser();
		GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class,
				new Intent(context, GroupListActivity.class).putExtra("FromType", "More")).setup().get();
		ListView list = groups.findViewById(R.id.GroupList_ListView);
		EditText name = groups.findViewById(R.id.GroupList_Name);
		// The account's two groups load asynchronously.
		waitFor(() -> list.getCount() == 2);
		// An empty name is refused with a toast at once, with no server call to wait for.
		groups.findViewById(R.id.GroupList_Save).performClick();
		assertEquals(context.getString(R.string.GroupList_Tips_Empty), ShadowToast.getTextOfLatestToast());

		// Picking row 1 selects that group, so the next save renames it.
		list.performItemClick(null, 1, 1);
		name.setText("Private");
		groups.findViewById(R.id.GroupList_Save).performClick();
		waitFor(() -> "Private".equals(list.getItemAtPosition(1)));
		name.setText("Rental");
		groups.findViewById(R.id.GroupList_Save).performClick();
		// A count of three shows the second save added a group rather than renaming row 1 again.
		waitFor(() -> list.getCount() == 3);
		assertEquals("Rental", list.getItemAtPosition(2));
	}
}
