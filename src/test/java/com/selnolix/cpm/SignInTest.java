/*
 * Covers signing in and the update button. A good sign-in stores the user and fills the project
 * and stage spinners; a wrong password, empty fields or no network keep the login screen. Update
 * replaces the local projects and stages only when the services answer well, and otherwise shows a
 * toast and leaves both lists as they were.
 */
package com.selnolix.cpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import com.bratetix.data.ContactData;
import com.bratetix.helper.Myhelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends PhoneHost {

	@Test
	public void goodSignInStoresTheUserAndOpensTheirProjectsAndStages() throws Exception {
		ProgressActivity progress = signIn("ravi", "site123");
		assertEquals("ravi", new Myhelper(app).getUserDetail().get(0).getUserid());
		Spinner projects = progress.findViewById(R.id.spn_project);
		// Each spinner has one more entry than its list: two projects give 3, and four stages give
		// 5 with Finishing at position 4.
		assertEquals(3, projects.getCount());
		assertEquals("Hill View School", projects.getItemAtPosition(2));
		Spinner stages = progress.findViewById(R.id.spn_stage);
		assertEquals(5, stages.getCount());
		assertEquals("Finishing", stages.getItemAtPosition(4));
	}

	@Test
	public void wrongEmptyOrOfflineSignInStays() throws Exception {
		JsonStagesActivity.respstagedata = "[{\"StageID\":\"1\",\"StageName\":\"Foundation\"}]";
		new Myhelper(app).getStageDetail();
		LoginActivity login = launch();
		signInWith(login, "ravi", "wrong");
		// For a wrong password the services answer RspMsg 0, so the app toasts, stores no user and
		// starts no screen.
		waitFor(() -> "Usename 0r Password is not correct".equals(toast()));
		assertTrue(new Myhelper(app).getUserDetail().isEmpty());
		assertNull(nextStarted());

		signInWith(login, "", "site123");
		// An empty field gets an error set on it instead of a request to the services.
		assertEquals("Please enter Usename", ((EditText) login.findViewById(R.id.rest_id)).getError());
		signInWith(login, "ravi", "");
		assertEquals("Please enter Password", ((EditText) login.findViewById(R.id.rest_pass)).getError());

		network(false);
		signInWith(login, "ravi", "site123");
		// Without a network, the app shows an alert titled No Internet Connection instead of
		// sending anything.
		assertEquals("No Internet Connection", shadowOf(dialog()).getTitle());
	}

	@Test
	public void updateDataReplacesLocalProjectsAndStages() throws Exception {
		ProgressActivity progress = signIn("ravi", "site123");
		// Renames a project and adds a fifth stage, which update must bring into local storage
		// before it restarts the screen.
		changeData(data -> data.replace("Riverside Towers", "Riverside Towers II") + "stage\t5\tHandover\n");
		click(progress, R.id.btn_update);
		ProgressActivity updated = follow(ProgressActivity.class);
		List<String> names = new ArrayList<String>();
		for (ContactData project : new Myhelper(app).getProjectFromSqlite()) {
			names.add(project.getProj_name());
		}
		// Exactly the two projects remain, so update replaced the stored list rather than adding
		// to it.
		assertEquals(List.of("Riverside Towers II", "Hill View School"), names);
		assertEquals("Handover", new Myhelper(app).getStageFromSqlite().get(4).getStage_name());
		assertEquals(6, ((Spinner) updated.findViewById(R.id.spn_stage)).getCount());

		// With the password changed in the data, update fails with the sign-in toast and its
		// progress dialog is closed.
		changeData(data -> data.replace("ravi\tsite123", "ravi\tchanged"));
		click(updated, R.id.btn_update);
		waitFor(() -> "Usename 0r Password is not correct".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The line "stage\t6" has no name, so the GetStage handler reads past its one field and
		// the services answer 500; the app toasts a network problem and keeps the 5 stored stages.
		changeData(data -> data + "stage\t6\n");
		click(updated, R.id.btn_update);
		waitFor(() -> "Network Problem, Plz check webservices".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, new Myhelper(app).getStageFromSqlite().size());
		assertNull(nextStarted());

		network(false);
		click(updated, R.id.btn_update);
		assertEquals("No Internet Connection", shadowOf(dialog()).getTitle());
	}
}
