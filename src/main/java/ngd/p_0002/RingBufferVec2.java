/*
 * Keeps a fixed-size circular history of Vec2 values, with the newest at mCurrentIndex and older
 * ones reached by counting back from it. Every slot holds its own Vec2 created in the constructor,
 * and all writes go through set on those slots, so the getters return the live slot objects that
 * later writes change.
 */
package ngd.p_0002;

public class RingBufferVec2 {
	private int mCurrentIndex = 1;
	private int mTailIndex = 0;
	private int mSize;
	private Vec2[] mBuffer;
	private Vec2 mInitialValue;

	public RingBufferVec2(int size, Vec2 initialValue) {
		mSize = size;
		mInitialValue = new Vec2(initialValue);
		mBuffer = new Vec2[size];
		for (int i = 0; i < mSize; i++) {
			mBuffer[i] = new Vec2(mInitialValue);
		}
		reset();
	}

	public void reset() {
		// Starting at 1 makes getLastValue read slot 0 right after a reset, which also holds the
		// initial value.
		mCurrentIndex = 1;
		mTailIndex = 0;
		for (int i = 0; i < mSize; i++) {
			mBuffer[i].set(mInitialValue);
		}
	}

	public Vec2 getCurrentValue() {
		return mBuffer[mCurrentIndex];
	}

	public Vec2 getLastValue() {
		return mBuffer[getCurrentIndexMinus(1)];
	}

	public Vec2 getValueCurrentIndexMinus(int offset) {
		return mBuffer[getCurrentIndexMinus(offset)];
	}

	public void add(Vec2 val) {
		// The index moves before the write, so with size 4 and current index 3 the new value lands
		// in slot 0.
		incrementIndex();
		mBuffer[mCurrentIndex].set(val);
	}

	public void setCurrent(Vec2 val) {
		mBuffer[mCurrentIndex].set(val);
	}

	public void setCurrentX(float posX) {
		mBuffer[mCurrentIndex].setX(posX);
	}

	public void setAllX(float posX) {
		for (int i = 0; i < mSize; i++) {
			mBuffer[i].setX(posX);
		}
	}

	public void setCurrentY(float posY) {
		mBuffer[mCurrentIndex].setY(posY);
	}

	public void setLast(Vec2 val) {
		mBuffer[getCurrentIndexMinus(1)].set(val);
	}

	private void incrementIndex() {
		++mCurrentIndex;
		mCurrentIndex %= mSize;
		
		if (mCurrentIndex == mTailIndex) {
			++mTailIndex;
			mTailIndex += mSize;
		}
	}
	
	private int getCurrentIndexMinus(int offset) {
		if (offset < 0) {
			offset = 0;
		}
		else if (offset >= mSize) {
			offset = mSize - 1;
		}
			

		// Offsets are first clamped to 0..size-1; with size 4, current index 1 and offset 3: 1 - 3
		// = -2, plus 4 is 2, modulo 4 gives slot 2.
		int index = mCurrentIndex - offset;

		// to get only positive results also in case that index < 0
		index += mSize;

		index %= mSize;

		return index;
	}

	public int getSize() {
		return mSize;
	}
}
