package com.quatelin.mdcclient.ui.components.containers.prompts;

import com.quatelin.mdcclient.lib.objects.prompts.PromptBook;
import com.quatelin.mdcclient.lib.objects.prompts.PromptItem;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The prompts of a book laid out on pages. Every prompt starts a new page unless it is flagged to
 * share the page of the prompt before it. The prompts and their answers exist from construction;
 * build() lays the pages out.
 */
public class PromptHierarchy
{
	private final PromptBook m_Book;
	private final ArrayList<PromptContainer> m_Prompts = new ArrayList<PromptContainer>();
	private final ArrayList<PromptPage> m_Pages = new ArrayList<PromptPage>();

	/**
	 * @param width the width the prompts are laid out in
	 */
	public PromptHierarchy(PromptBook book, int width)
	{
		m_Book = book;
		PromptPage page = null;
		for (PromptItem item : book.getPromptItems())
		{
			PromptContainer prompt = new PromptContainer(item, width);
			m_Prompts.add(prompt);
			if (page == null || !item.isOnSamePage())
			{
				page = new PromptPage();
				m_Pages.add(page);
			}
			page.m_PagePrompts.add(prompt);
		}
		for (PromptPage p : m_Pages)
		{
			for (PromptContainer prompt : p.m_PagePrompts)
			{
				prompt.setMovesOn(p.m_PagePrompts.size() == 1);
			}
		}
	}

	public PromptBook getPromptBook()
	{
		return m_Book;
	}

	/** Lays out every page with the latest answers. */
	public void build()
	{
		for (PromptPage page : m_Pages)
		{
			page.build();
		}
	}

	/** @return the number of pages */
	public int size()
	{
		return m_Pages.size();
	}

	/** @return every prompt in book order */
	public ArrayList<PromptContainer> getAllPrompts()
	{
		return m_Prompts;
	}

	/**
	 * @return the page, or an empty page (no prompts, no looping, no skipping) when there is none
	 *         at that index
	 */
	public PromptPage getPage(int index)
	{
		if (index < 0 || index >= m_Pages.size())
		{
			return new PromptPage();
		}
		return m_Pages.get(index);
	}

	/** One page: the prompts shown together. */
	public class PromptPage
	{
		private final ArrayList<PromptContainer> m_PagePrompts = new ArrayList<PromptContainer>();
		private final Container m_Container = new Container(new BoxLayout(BoxLayout.Y_AXIS));

		void build()
		{
			m_Container.removeAll();
			for (PromptContainer prompt : m_PagePrompts)
			{
				prompt.build();
				m_Container.addComponent(prompt);
			}
		}

		/** @return the page laid out anew (latest answers), taken from any earlier parent */
		public Container getContainer()
		{
			if (m_Container.getParent() != null)
			{
				m_Container.removeFromParent();
			}
			build();
			return m_Container;
		}

		public List<PromptContainer> getAllPrompts()
		{
			return m_PagePrompts;
		}

		/** @return true when every prompt of the page may be answered again */
		public boolean isLoopingAllowed()
		{
			for (PromptContainer prompt : m_PagePrompts)
			{
				if (!prompt.getPromptItem().isLoopingAllowed())
				{
					return false;
				}
			}
			return !m_PagePrompts.isEmpty();
		}

		/** @return true when every prompt of the page may be skipped */
		public boolean isOptionalAllowed()
		{
			for (PromptContainer prompt : m_PagePrompts)
			{
				if (!prompt.getPromptItem().isOptional())
				{
					return false;
				}
			}
			return !m_PagePrompts.isEmpty();
		}
	}
}
