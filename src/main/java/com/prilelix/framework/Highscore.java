/*
 * Keeps a fixed-length ranked list of scores and names for each level, best first. storeScore
 * inserts a result at its rank and drops the last entry, and isHighscore tests against that last
 * entry. toString and fromString turn the whole table into one marker-delimited string and back,
 * and saveState and restoreState copy it to and from an Android Bundle.
 */
package com.prilelix.framework;

import android.os.Bundle;
import android.util.Log;

public class Highscore
{
	private int level;
	private int numberOfScores;
	/**
	 * Indexed [level][rank], with rank 0 the best. The constructor fills every cell, so lookups
	 * never meet a null cell.
	 */
	private Score score[][];
	private final long defaultScore=0;

	public class Score
	{
		private long score;
		private String name;

		public Score()
		{
			this.reset();
		}

		/**
		 * An empty slot shows "-" with score 0, so on a fresh table any non-negative result
		 * qualifies.
		 */
		public void reset()
		{
			score=defaultScore;
			name="-";
		}
		
		public Score(long score, String name)
		{
			this.score=score;
			this.name=name;
		}

		public long getScore()
		{
			return score;
		}

		public String getName()
		{
			return name;
		}

		public void setScore(long score)
		{
			this.score=score;
		}

		public void setName(String name)
		{
			this.name=name;
		}

	}

	public Highscore(int levels, int numberOfScores)
	{
		this.level=levels;
		this.numberOfScores=numberOfScores;
		score = new Score[levels][numberOfScores];
		for (int i=0; i<levels; i++) for (int j=0; j<numberOfScores; j++)
		{
			score[i][j]=new Score();
		}
	}

	public void reset()
	{
		for (int i=0; i<level; i++) for (int j=0; j<numberOfScores; j++)
		{
			score[i][j].reset();
		}		
	}
	
	public int getLevels()
	{
		return level;
	}
	
	public int getNumberOfScores()
	{
		return numberOfScores;
	}

	public String getName(int level, int scoreIndex)
	{
		// An out-of-range level or rank returns an empty name rather than throwing.
		if (level<0 || level>=this.level || scoreIndex<0 || scoreIndex>=numberOfScores) return "";
		return score[level][scoreIndex].getName();
	}
	
	public long getScore(int level, int scoreIndex)
	{
		if (level<0 || level>=this.level || scoreIndex<0 || scoreIndex>=numberOfScores) return 0;
		return score[level][scoreIndex].getScore();
	}
	
	public boolean fromString(String s)
	{
		boolean success=true;
		String searchVarSc1="";
		String searchVarSc2="";
		String searchVarNa1="";
		String searchVarNa2="";
		long newScore;
		// Each entry needs at least 12 characters, so 2 levels with 5 scores need a string of 120
		// or more.
		if (s.length()>=level*numberOfScores*12)
		{
			for (int i=0; i<level && success; i++) for (int j=0; j<numberOfScores && success; j++)
			{
				// The score for entry (i,j) starts after its marker and runs to the next name
				// marker, or to the end of the string if none follows.
				searchVarSc1="\u00df\u00df\u00df\u00df\u00df"+String.valueOf(i)+"\u00df\u00df"+String.valueOf(j)+"\u00df\u00df";
				searchVarSc2="\u00fc\u00fc\u00fc\u00fc\u00fc";
				int start=s.indexOf(searchVarSc1);
				if (start>=0)
				{
					start+=searchVarSc1.length();
					int end=s.indexOf(searchVarSc2, start);
					if (end<0) end=s.length();
					try
					{
						newScore=Long.parseLong(s.substring(start, end));
						score[i][j].setScore(newScore);
					}
					catch(Exception e)
					{
						success=false;
					}
				}
				else success=false;
				// The name runs up to the next score marker, so the last entry's name takes the
				// rest of the string.
				searchVarNa1="\u00fc\u00fc\u00fc\u00fc\u00fc"+String.valueOf(i)+"\u00fc\u00fc"+String.valueOf(j)+"\u00fc\u00fc";
				searchVarNa2="\u00df\u00df\u00df\u00df\u00df";
				start=s.indexOf(searchVarNa1);
				if (start>=0)
				{
					start+=searchVarNa1.length();
					int end=s.indexOf(searchVarNa2, start);
					if (end<0) end=s.length();
					score[i][j].setName(s.substring(start, end));
				}
				else success=false;
			}
			
		}
		else success=false;
		// On any failure the whole table is reset, which also discards entries already parsed
		// here, so no half-loaded table remains.
		if (!success) reset();
		return success;
	}

	public String toString()
	{
		String s="";
		for (int i=0; i<level; i++) for (int j=0; j<numberOfScores; j++)
		{
			s+="\u00df\u00df\u00df\u00df\u00df"+String.valueOf(i)+"\u00df\u00df"+String.valueOf(j)+"\u00df\u00df"+String.valueOf(score[i][j].getScore());
			s+="\u00fc\u00fc\u00fc\u00fc\u00fc"+String.valueOf(i)+"\u00fc\u00fc"+String.valueOf(j)+"\u00fc\u00fc"+score[i][j].getName();
		}
		return s;
	}
	
	public void restoreState(Bundle icicle)
	{
		for (int i=0; i<level; i++) for (int j=0; j<numberOfScores; j++)
		{
			// The keys match saveState: level 1, rank 2 is read from "Score12" and "Name12".
			score[i][j].setScore(icicle.getLong("Score"+String.valueOf(i)+String.valueOf(j)));
			score[i][j].setName(icicle.getString("Name"+String.valueOf(i)+String.valueOf(j)));
		}
	}
	
	public Bundle saveState()
	{
		Bundle map = new Bundle();
		for (int i=0; i<level; i++) for (int j=0; j<numberOfScores; j++)
		{
			map.putLong("Score"+String.valueOf(i)+String.valueOf(j), score[i][j].getScore());
			map.putString("Name"+String.valueOf(i)+String.valueOf(j), score[i][j].getName());
		}
		return map;
	}
	
	public boolean isHighscore(int level, long testScore)
	{
		if (level<0 || level>=this.level) return false;
		// A tie with the lowest stored score still counts, which matches the >= in storeScore.
		return (testScore>=score[level][numberOfScores-1].getScore());
	}
	
	public void storeScore(int level, long newScore, String newName)
	{
		Log.i("HIGHSCORES", "Level: "+String.valueOf(level)+" - Score: "+String.valueOf(newScore)+" - Name: "+newName);
		if (level<0 || level>=this.level) return;
		// Finds the first rank the new score reaches, so a tie goes above the older entry. For
		// example, with 50, 30, 10 a new 30 lands at rank 1, the old 30 moves to rank 2 and 10
		// drops out.
		for (int i=0; i<numberOfScores; i++)
			if (newScore>=score[level][i].getScore())
			{
				// Shifts from the bottom up so each reference is moved before its slot is
				// overwritten.
				for (int j=numberOfScores-1; j>i; j--)
					score[level][j]=score[level][j-1];
				score[level][i]=new Score(newScore, newName);
				break;
			}
	}
	
}
