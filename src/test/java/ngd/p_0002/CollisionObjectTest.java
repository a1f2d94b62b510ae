/*
 * Checks that setting a translation after rotation and scale keeps both in the model matrix, and
 * that the inverse matrix takes a moved point back.
 */
package ngd.p_0002;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionObjectTest {

	@Test
	public void movingARotatedObjectKeepsItsRotationAndScale() {
		final CollisionObject object = new CollisionObject(new Edge[0]);
		object.setRotation(90.0f);
		object.setScale(new Vec2(2.0f, 2.0f));
		object.updateMatrices();
		// Only the translation changes between the two updateMatrices calls, so the rebuilt matrix
		// must still hold rotation and scale.
		object.setTranslation(new Vec2(10.0f, 0.0f));
		object.updateMatrices();

		final Vec2 moved = object.mul(object.mModelMatrix, new Vec2(1.0f, 0.0f));
		// (1, 0) scaled by 2 is (2, 0), turned 90 degrees is (0, 2), and moved by (10, 0) gives
		// (10, 2).
		assertEquals(10.0f, moved.x(), 1e-4f);
		assertEquals(2.0f, moved.y(), 1e-4f);
		final Vec2 back = object.mul(object.mInvModelMatrix, moved);
		assertEquals(1.0f, back.x(), 1e-4f);
		assertEquals(0.0f, back.y(), 1e-4f);
	}
}
