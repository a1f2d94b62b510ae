/*
 * Builds a closed triangle from three edges joined end to start: p0→p1, p1→p2, p2→p0.
 */
package ngd.p_0002;

public class Triangle
{
  public Edge e0;
  public Edge e1;
  public Edge e2;

  public Triangle(Vec2 p0, Vec2 p1, Vec2 p2)
  {
    e0 = new Edge(p0, p1);
    e1 = new Edge(p1, p2);
    e2 = new Edge(p2, p0);
  }

}
