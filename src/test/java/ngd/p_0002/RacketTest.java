/*
 * Checks, without Android, how the racket turns a falling ball by where it lands, and that a Ball
 * built without sizes starts at the origin.
 */
package ngd.p_0002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RacketTest {

	/** The direction of a ball that falls straight onto the racket, offset from its centre. */
	static Vec2 bounce(float offset) {
		Racket racket = new Racket(50.0f, 10.0f, 0.0f, 150.0f);
		Ball ball = new Ball(12.5f, 12.5f, offset, 142.0f, 300.0f, 500.0f, null);
		ball.setDirection(new Vec2(0.0f, 1.0f));
		// One move takes the ball from y 142 down into contact with the racket.
		ball.move();
		assertTrue(racket.treatBall(ball));
		// After the hit the last position equals the current one in y, so the next frame starts
		// from the contact point.
		assertEquals(ball.getCurrentPosition().y(), ball.getLastPosition().y(), 0.0f);
		return ball.getDirection();
	}

	@Test
	public void racketSendsTheBallBackAtAnAngleByWhereItHits() {
		assertEquals(0.0f, bounce(0.0f).x(), 1e-4f);
		assertEquals(-1.0f, bounce(0.0f).y(), 1e-4f);

		final Vec2 off = bounce(15.0f);
		final Vec2 edge = bounce(25.0f);
		// Further from the centre means a wider angle, so the edge hit at 25 turns more than the
		// hit at 15.
		assertTrue(off.y() < 0.0f && off.x() > 0.0f && edge.x() > off.x());
		// Hits mirrored about the centre give mirrored x directions.
		assertEquals(-edge.x(), bounce(-25.0f).x(), 1e-4f);
	}

	@Test
	public void ballBuiltWithoutSizesStartsAtTheOrigin() {
		assertEquals(0.0f, new Ball().getCurrentPosition().length(), 0.0f);
	}
}
