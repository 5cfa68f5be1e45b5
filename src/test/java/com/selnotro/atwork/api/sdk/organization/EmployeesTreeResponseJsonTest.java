/*
 * Parses an organization tree with Gson into EmployeesTreeResponseJson. The tests check how a node
 * turns into rows of contacts, how selection rises from a child to its parent, and how an employee
 * with positions survives a round trip through a Parcel.
 */
package com.selnotro.atwork.api.sdk.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.selnotro.atwork.api.sdk.organization.responseModel.EmployeesTreeResponseJson;
import com.selnotro.atwork.api.sdk.organization.responseModel.EmployeesTreeResponseJson.Employee;
import com.selnotro.atwork.api.sdk.organization.responseModel.EmployeesTreeResponseJson.Organization;
import com.selnotro.atwork.infrastructure.model.ContactModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmployeesTreeResponseJsonTest {

    /**
     * In this tree HQ holds two employees, u1 with one position and u2 with no other fields, and
     * two children. Sales has nothing under it, and R&D has a single child, QA.
     */
    private static final String TREE = "{\"status\":0,\"result\":[{\"id\":\"hq\",\"name\":\"HQ\","
            + "\"employees\":[{\"user_id\":\"u1\",\"name\":\"Li Na\",\"avatar\":\"av-1\",\"domain_id\":\"dom\",\"positions\":[{\"job_title\":\"Manager\"}]},"
            + "{\"user_id\":\"u2\",\"name\":\"Wang Wei\"}],"
            + "\"children\":[{\"id\":\"sales\",\"name\":\"Sales\"},"
            + "{\"id\":\"rd\",\"name\":\"R&D\",\"children\":[{\"id\":\"qa\",\"name\":\"QA\"}]}]}]}";

    @Test
    public void treeNodeListsItsEmployeesThenItsChildrenAndNodesWithoutEitherWork() {
        Organization hq = new Gson().fromJson(TREE, EmployeesTreeResponseJson.class).result.get(0);

        // HQ gives four rows: employees u1 and u2 first, then the children Sales and R&D. Row 1,
        // the last employee, is marked isLast and isLoadCompleted, and row 3, the last child, is
        // marked isLast.
        List<ContactModel> models = hq.subContactModel();
        assertEquals(4, models.size());
        assertEquals("u1", ((Employee) models.get(0)).userId);
        assertTrue(models.get(1).isLast && models.get(1).isLoadCompleted);
        assertEquals("R&D", models.get(3).name);
        assertTrue(models.get(3).isLast);

        Organization sales = hq.children.get(0);
        Organization rd = hq.children.get(1);
        // Sales has neither an employees nor a children array, and it gives an empty list.
        assertEquals(0, sales.subContactModel().size());
        // The child object itself is returned, so it is the same instance as in the tree.
        assertSame(rd.children.get(0), rd.subContactModel().get(0));

        // Nothing under R&D is selected at first; once its only child QA is selected, R&D counts
        // as selected.
        assertFalse(rd.isSelected(RuntimeEnvironment.getApplication(), false));
        rd.children.get(0).selected = true;
        assertTrue(rd.isSelected(RuntimeEnvironment.getApplication(), false));
    }

    @Test
    public void employeeWithPositionsTravelsInAParcelAndKeepsItsSelection() {
        Employee manager = new Gson().fromJson(TREE, EmployeesTreeResponseJson.class).result.get(0).employees.get(0);
        // The employee is selected before it is written, so the test also checks that the
        // selection flag is written to the Parcel.
        manager.select(true);
        assertTrue(manager.isSelect());

        Parcel parcel = Parcel.obtain();
        manager.writeToParcel(parcel, 0);
        // The Parcel is rewound before reading; otherwise createFromParcel would start reading at
        // the end of the written data.
        parcel.setDataPosition(0);
        Employee copy = Employee.CREATOR.createFromParcel(parcel);
        assertEquals("Manager", copy.positions.get(0).jobTitle);
        assertEquals("u1", copy.userId);
        assertEquals("Li Na", copy.name);
        assertEquals("av-1", copy.avatar);
        assertEquals("dom", copy.domainId);
        assertTrue(copy.isSelect());
    }
}
